package com.sap.sapstore.common;

import java.util.Locale;

/**
 * Returns a price string for the current locale.
 *
 */
public class LocalizedPrice {

	/**
	 * The currency, if given, is prefixed with a space. Whole amounts show without decimals; German
	 * locales get a decimal comma, for example "EUR 49,99".
	 */
	public static String getPriceStringLocalized(double priceval, String currency) {
		Locale language = Locale.getDefault();
		String price = "";
		if (currency != null)
			price += currency + " ";
		int ddi = (int) priceval;
		String prices;
		if (ddi != priceval)
			prices = String.valueOf(priceval);
		else
			prices = String.valueOf(ddi);
		if (language.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			prices = prices.replace('.', ',');
		}
		price += prices;
		return price;
	}

}
