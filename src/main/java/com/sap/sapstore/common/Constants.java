/*
 * Holds the app's shared settings and helpers. It defines string keys for values in the default
 * SharedPreferences, with static getters and setters that read and write them, plus fixed lists of
 * browse categories and small utilities. setTelephonyManager resolves the device country once into
 * static state, and getCountryCode and getTelephone use a fallback result until that call has run.
 * MD5 hashing goes through one lazily created MessageDigest and convertToHex. compare orders
 * dotted version strings by padding each part to a common width.
 */
package com.sap.sapstore.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Constants to be used in the application.
 *
 */
public class Constants {
	
	/**
	 * These keys name entries in the default SharedPreferences and are passed to the getters and
	 * setters below. writePreferences can store them in bulk.
	 */
	public static final String PREFERENCE_USER = "wenserviceUsernamePref";

	public static final String PREFERENCE_PASSWORD = "webservicePasswordPref";
	
	public static final String PREFERENCE_URL = "webserviceUrlPref";

	public static final String PREFERENCE_ANDROID_ONLY = "checkboxPref";
	
	public static final String PREFERENCE_TERMS_ACCEPTED = "sapstoreTermsAccepted";
	
	public static final String PREFERENCE_FIRSTNAME = "contactFirstNamePref";
	
	public static final String PREFERENCE_LASTNAME = "contactLastNamePref";
	
	public static final String PREFERENCE_EMAIL = "contactEmailPref";
	
	public static final String PREFERENCE_COMPANY = "contactCompanyPref";
	
	public static final String PREFERENCE_COUNTRY = "contactCountryPref";
	
	public static final String PREFERENCE_PHONE = "contactPhonePref";
	
	public static final String INTENT_PASS_ID = "appID";
	
	public static final int CATEGORY_BUSINESS = 0;
	
	public static final int CATEGORY_INDUSTRY = 1;
	
	public static final int CATEGORY_VENDOR = 2;
	
	public static final int BROWSE_MODE_TOPPAID = 0;
	
	public static final int BROWSE_MODE_TOPFREE = 1;
	
	public static final int BROWSE_MODE_TOPRATED = 2;

	public static final int CODE_MODE_TOPSELLER = 1;
	
	public static final int CODE_MODE_RECOMMENDED = 2;
	
	public static final int CODE_MODE_WHATSNEW = 3;
	
	public static final int CODE_MODE_FEATURED = 4;

	public static final String PREFERENCE_WEBSERVICECACHING = "webservicecachePref";
	
	public static final long CONNECTION_TIMEOUT = 10000;
	
	public static final String LOGIN_OPENID_TITLE = "Use Your Existing Account";
	public static final String LOGIN_OPENID_SUBTITLE = "Login via OpenID (recommended)";
	public static final String LOGIN_ANONYMOUS_TITLE = "Skip Login";
	public static final String LOGIN_ANONYMOUS_SUBTITLE = "Login during your first checkout";
	public static final int MAX_ATTEMPTS = 5;

	public static final String PREFERENCE_EULA_ACCEPTED = "sapstoreEulaAccepted";
	
	/**
	 * Maps countries to phone numbers, keyed by upper-case two-letter codes, the same form
	 * getCountryCode returns. The double-brace initializer creates an anonymous HashMap subclass,
	 * which is why it declares a serialVersionUID.
	 */
	private static final Map<String, String> PHONE_MAP = new HashMap<String, String>() {
		private static final long serialVersionUID = 2890869025430747290L;
		{
	        put("US","555-0100");
	        put("CA","555-0101");
	        put("DE","555-0102");
	        put("GB","555-0103");
	        put("FR","555-0104");
	        put("NL","555-0105");
	        put("ES","555-0106");
	        put("IN","555-0107");
	        put("AU","555-0108");
	        put("SG","555-0109");
	        put("CN","555-0110");
	        put("JP","555-0111");
	        put("KP","555-0112");
	        put("MY","555-0113");
	        put("MX","555-0114");
	        put("BR","555-0115");
	        put("AR","555-0116");
	        
	        
	    }
	};
	

	/**
	 * Returns null when the key has never been stored, unlike getContactData, which returns an
	 * empty string for the same case.
	 */
	public static String getPreference(String pref, Context ctx) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sp.getString(pref, null);    	
	}

	/**
	 * A key that was never stored reads as false.
	 */
	public static boolean getPreferenceBoolean(String pref, Context ctx) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sp.getBoolean(pref, false);
	}
	
	public static boolean areEULAAccepted(Context ctx) {
		return !PreferenceManager.getDefaultSharedPreferences(ctx).contains(PREFERENCE_EULA_ACCEPTED);
	}
	
	public static boolean areTermsAccepted(Context ctx) {
		return !PreferenceManager.getDefaultSharedPreferences(ctx).contains(PREFERENCE_TERMS_ACCEPTED);
	}

	public static String getContactData(String preference, Context ctx) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		return sp.getString(preference, "");
	}

	/**
	 * commit writes to storage before returning, so the flag is persisted by the time this call
	 * ends.
	 */
	public static void setEULAAccepted(Context ctx) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		sp.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
	}
	
	public static void setTermsAccepted(Context ctx) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		sp.edit().putBoolean(PREFERENCE_TERMS_ACCEPTED, true).commit();
	}
	public static boolean isAndroidOnly(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(PREFERENCE_ANDROID_ONLY, false);
	}

	private static MessageDigest md5 = null;
	/**
	 * Stays null until setTelephonyManager stores a code; getCountryCode substitutes its default
	 * while it is null.
	 */
	private static String COUNTRY_CODE = null; 
	private static String LANGUAGE_CODE = null; 
	
	/**
	 * HashMap.get returns null for any country not in PHONE_MAP. Before setTelephonyManager runs,
	 * the lookup uses the "DE" default.
	 */
	public static String getTelephone() {
		return PHONE_MAP.get(getCountryCode());
	}

	/**
	 * The digest is created on first use and then shared by every caller. If the platform has no
	 * MD5 provider, the exception is swallowed and null is returned.
	 */
	public static MessageDigest getMessageDigest() {
		if (md5 == null) {
			try {
				md5 = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {}
		}
		return md5;
	}
	
	/**
	 * Entries with null values are skipped, so their keys keep whatever was stored before. All
	 * puts are applied together by the single commit at the end.
	 */
	public static void writePreferences(Map<String, String> prefMap, Context context) {
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		Set<String> keyS = prefMap.keySet();
		Iterator<String> iter = keyS.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String val = prefMap.get(key);
			if (val != null)
				editor.putString(key, val);
		}
		editor.commit();
    }

	/**
	 * Prefers the network's country, then the SIM's, then the default locale's, each upper-cased.
	 * An empty string at one step moves on to the next.
	 */
	public static void setTelephonyManager(TelephonyManager telephonyManager) {
		String tmpCC = telephonyManager.getNetworkCountryIso().toUpperCase();
		if (tmpCC.equals("")) {
			tmpCC = telephonyManager.getSimCountryIso().toUpperCase();
			if (tmpCC.equals(""))
				tmpCC = Locale.getDefault().getCountry().toUpperCase();
		}
		COUNTRY_CODE = tmpCC;
	}
	
	/**
	 * "DE" is returned until setTelephonyManager has stored a code.
	 */
	public static String getCountryCode() {
		if (COUNTRY_CODE == null)
			return "DE";
		else
			return COUNTRY_CODE;
	}
	
	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage();
	}
	
	/**
	 * Writes two lowercase hex digits per byte, high nibble first. For example, byte 0xAB is -85
	 * in Java and sign-extends when widened, but masking after >>> 4 keeps 0xA. The low nibble 0xB
	 * follows, giving "ab".
	 */
	static String convertToHex(byte[] data) { 
        StringBuffer buf = new StringBuffer();
         for (int i = 0; i < data.length; i++) { 
             int halfbyte = (data[i] >>> 4) & 0x0F;
             int two_halfs = 0;
             // The do-while body runs exactly twice per byte, because two_halfs++ < 1 is true only
             // when two_halfs is 0.
             do { 
                 if ((0 <= halfbyte) && (halfbyte <= 9)) 
                     buf.append((char) ('0' + halfbyte));
                 else 
                     buf.append((char) ('a' + (halfbyte - 10)));
                 halfbyte = data[i] & 0x0F;
             } while(two_halfs++ < 1);
         } 
        return buf.toString();
      } 

	/**
	 * getBytes uses the platform default charset, so the hash of non-ASCII input depends on that
	 * setting.
	 */
	public static String hashMD5(String toHash) {
		return convertToHex(getMessageDigest().digest(toHash.getBytes()));
	}

	public static String[] BROWSE_BY_INDUSTRY = new String[] { "Aerospace & Defense", "Automotive", "Banking", "Chemicals", 
		"Consumer Products", "Cross Industry", "Defense & Security", "Engineering", "Healthcare", "High Tech", 
		"Higher Education & Research", "Industrial Machinery & Components", "Insurance", "Life Sciences", "Media", 
		"Mill Products", "Mining", "Oil & Gas", "Professional Services", "Public Sector", "Retail", 
		"Telecommunications", "Travel & Logistics Services", "Utilities", "Wholesale Distribution" 
	};
	
	public static String[] BROWSE_BY_BUSINESS = {
		"Finance", "Human Resources", "Information Technology Management", "Manufacturing", 
		"Marketing", "Operations", "Product Development", "Purchasing", "Sales", "Service", 
		"Supply Chain", "Sustainability"
	};
	
	public static String[] BROWSE_BY_SOLUTION_TYPE = {
		"Analytic Application", "Business Intelligence", "Composite Solutions", "Data Warehouse", 
		"Enterprise Information Management", "Enterprise Performance Management", "Governance, Risk and Compliance",
		"Integration and Data Management", "Mobile Solutions", "On-Demand Solutions", "SAP Business All-in-One",
		"SAP Customer Relationship Management", "SAP ERP SAP Human Capital Management", "SAP Manufacturing", 
		"SAP NetWeaver", "SAP Product Lifecycle Management", "SAP Service and Asset Management", 
		"SAP Supplier Relationship Management", "SAP Supply Chain Management"
	};
	
	/**
	 * Returns true only when v1 sorts strictly before v2 after normalising. For example, "1.10"
	 * becomes "   1  10" and "1.9" becomes "   1   9". At index 6, '1' sorts after ' ', so
	 * compare("1.10", "1.9") is false and compare("1.9", "1.10") is true.
	 */
	public static boolean compare(String v1, String v2) {
	    String s1 = normalisedVersion(v1);
	    String s2 = normalisedVersion(v2);
	    int cmp = s1.compareTo(s2);
	    return cmp < 0;
	}

	private static String normalisedVersion(String version) {
	    return normalisedVersion(version, ".", 4);
	}
	
	private static String normalisedVersion(String version, String sep, int maxWidth) {
	    // Pattern.LITERAL makes "." split on a plain dot rather than act as the regex wildcard.
	    String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
	    StringBuilder sb = new StringBuilder();
	    for (String s : split) {
	        // %4s right-justifies each part in four characters, so shorter numbers get leading
	        // spaces and compare by length before digits. Parts longer than four characters are
	        // kept whole.
	        sb.append(String.format("%" + maxWidth + 's', s)); 
	    }
	    return sb.toString();
	}
}
