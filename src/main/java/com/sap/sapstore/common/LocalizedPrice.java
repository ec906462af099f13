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
		Locale locale = Locale.getDefault();
		String price = "";
		if (currency != null)
			price += currency + " ";
		int wholePrice = (int) priceval;
		String amount;
		if (wholePrice != priceval)
			amount = String.valueOf(priceval);
		else
			amount = String.valueOf(wholePrice);
		if (locale.getLanguage().equals(Locale.GERMAN.getLanguage())) {
			amount = amount.replace('.', ',');
		}
		price += amount;
		return price;
	}

}
