package com.sap.sapstore.data;

import android.content.Context;

import com.sap.sapstore.common.Constants;

import java.util.HashMap;

/**
 * This class provides an easy way to access the preferences set by the user.
 * 
 */
public class Preferences {

	/**
	 * The preferences set by the user.
	 */
	private HashMap<String, String> preferences;

	/**
	 * Calculated value that stores whether its possible to read from the cache.
	 */
	private boolean useWebserviceCachingRead;

	/**
	 * Calculated value that stores whether its possible to write to the cache.
	 */
	private boolean useWebserviceCachingWrite;

	private boolean isAndroidOnly;

	/**
	 * This constructor takes the application context to retrieve the shared
	 * preferences and storing the values locally.
	 * 
	 * @param context
	 *            the application context.
	 * @param noCache
	 * 			  do not read from the cache
	 */
	public Preferences(Context context, boolean noCache) {

		preferences = new HashMap<String, String>();

		preferences.put("webserviceUrlPref", Constants
				.getPreference("webserviceUrlPref", context));

		// This key is looked up by its exact text. Respelling it reads a different stored
		// preference.
		preferences.put("wenserviceUsernamePref", Constants
				.getPreference("wenserviceUsernamePref", context));

		preferences.put("webservicePasswordPref", Constants
				.getPreference("webservicePasswordPref", context));

		this.isAndroidOnly = Constants.isAndroidOnly(context);
		
		// calculate value for the "useWebserviceCaching" value.
		boolean useCaching = Constants.getPreferenceBoolean(
				"webservicecachePref", context);
		// noCache turns off reads only. Writes still follow the preference, so a forced fetch can
		// still store its result.
		this.useWebserviceCachingRead = (noCache) ? false : useCaching;
		this.useWebserviceCachingWrite = useCaching;
	}

	/**
	 * 
	 * This constructor is used internally to create a new preferences object
	 * based on a existing map, instead of taking the data from the shared
	 * preferences.
	 * 
	 * @param preferences
	 *            the preferences to store
	 */
	private Preferences(HashMap<String, String> preferences, boolean isAndroidOnly) {
		// The caching flags are not set here; clone copies them.
		this.preferences = preferences;
		this.isAndroidOnly = isAndroidOnly;
	}

	/**
	 * This methods is used to get a value associated with a specific key.
	 * 
	 * @param key
	 * 
	 * @return the corresponding value
	 */
	public String get(String key) {
		// Returns null for a key that was never stored.
		return preferences.get(key);
	}

	@Override
	public Preferences clone() {

		// The map is copied, so the clone and the original do not share it.
		Preferences copy = new Preferences((HashMap<String, String>) this.preferences
				.clone(), isAndroidOnly);
		copy.useWebserviceCachingRead = useWebserviceCachingRead;
		copy.useWebserviceCachingWrite = useWebserviceCachingWrite;
		return copy;
	}

	public boolean isAndroidOnly() {
		return isAndroidOnly;
	}

	/**
	 * This method is used to check whether its possible to read from the cache.
	 * 
	 * @return <ul>
	 *         <li><tt>true</tt> if reading from the cache is possible</li>
	 *         <li><tt>false</tt> if reading from the cache is not possible</li>
	 *         </ul>
	 */
	public boolean isUseWebserviceCachingRead() {
		return useWebserviceCachingRead;
	}

	/**
	 * This method is used to check whether its possible to write to the cache.
	 * 
	 * @return <ul>
	 *         <li><tt>true</tt> if writing to the cache is possible</li>
	 *         <li><tt>false</tt> if writing to the cache is not possible</li>
	 *         </ul>
	 */
	public boolean isUseWebserviceCachingWrite(){
		return useWebserviceCachingWrite;
	}
}
