/*
 * Holds the result of a service call as public fields: a string IMPORTING and an
 * ExportingDataStructure whose lists carry one map per returned row. The string constants hold the
 * key names for solution, supported-device and subcategory rows. The class itself reads none of
 * these keys and does no parsing; it only declares where the result lands.
 */
package com.sap.sapstore.data;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * This class encapsulates a JavaBeans structure to store the result provided
 * from the service calls.
 *
 */
public class Exporting {

	public String IMPORTING;
	/**
	 * Never created by this class, so it stays null until something assigns it.
	 */
	public ExportingDataStructure EXPORTING;

	/**
	 * Key names for fields of a single solution, such as rating, price and currency.
	 */
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_RATING = "RATING";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_NUMBER_OF_REVIEWS = "NO_OF_REVIEWS";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_PPMS_KEY = "PRODUCT_PPMS_KEY";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_PRICE_TYPE = "PRICE_TYPE";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_PARTNER_NAME = "PARTNER_NAME";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_PRICE = "PRICE_AMT";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_CURRENCY = "PRICE_CRNCY";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_APP_NAME = "APP_NAME";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_APP_LOGO = "APP_LOGO";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_DOWNLOAD_TRAIL_INDICATOR = "DOWNLOAD_TRAIL_INDICATOR";
	public static final String SOLUTION_BY_ID_BY_ELEMENTS_CONTACT_ME_INDICATOR = "CONTACT_ME_INDICATOR";

	/**
	 * Key names inside each supported-device entry; their shared prefix matches the value of
	 * SOLUTION_BY_ID_SUPPORTEDDEVICES.
	 */
	public static final String SUPPORTED_MOB_DETAILS_SUPPORTED_MOB_DEVICE = "SUPPORTED_MOB_DEVICE";
	public static final String SUPPORTED_MOB_DETAILS_SUPPORTED_MOB_OS = "SUPPORTED_MOB_OS";
	public static final String SUPPORTED_MOB_DETAILS_SUPPORTED_MOB_VERSION = "SUPPORTED_MOB_VERSION";
	public static final String SUPPORTED_MOB_DETAILS_SUPPORTED_MOB_SOL_SIZ = "SUPPORTED_MOB_SOL_SIZ";
	public static final String SUPPORTED_MOB_DETAILS_SUPPORTED_MOB_URL = "SUPPORTED_MOB_URL";

	public static final String SOLUTION_BY_ID_VERSION = "VERSION";
	public static final String SOLUTION_BY_ID_PUBLISHEDDATE = "PUBLISHED_DATE";
	public static final String SOLUTION_BY_ID_TRY_INDICATOR = "TRY_INDICATOR";
	// @formatter:off
	public static final String SOLUTION_BY_ID_SHORT_DESCRIPTION = "SHORT_DESCR";
	public static final String SOLUTION_BY_ID_DETAILED_DESCRIPTION = "DETAIL_DESCR";
	public static final String SOLUTION_BY_ID_CONTACTDETAILS = "CONTACT_DETAILS";
	public static final String SOLUTION_BY_ID_VENDOR = "VENDOR";
	public static final String SOLUTION_BY_ID_SUPPORTEDCOUNTRIES = "SUPPORTED_COUNTRIES";
    public static final String SOLUTION_BY_ID_SUPPORTEDDEVICES = "SUPPORTED_MOB_DETAILS";
	public static final String SOLUTION_BY_ID_TECHINFO = "TECHNICAL_INFO";
	public static final String SOLUTION_BY_ID_TERMS = "TERMS_AND_CONDITIONS";
	public static final String SOLUTION_BY_ID_LEARNMORE_INDICATOR = "LEARNMORE_INDICATOR";
	public static final String SOLUTION_BY_ID_FEEDBACK_EMAIL_ID = "FEEDBACK_EMAIL_ID";
	public static final String SOLUTION_BY_ID_ATTACHMENTS = "ATTACHMENTS";

	/**
	 * Key names for the rows of OUT_SUBCATEGORY_SEARCH, matching that list's name.
	 */
	public static final String OUT_SUBCATEGORY_SEARCH_PARTNERLOGO = "PARTNER_LOGO";
	public static final String OUT_SUBCATEGORY_SEARCH_SUBCATEGORY_ID = "SUB_CATEGORY_ID";
	public static final String OUT_SUBCATEGORY_SEARCH_DESCRIPTION = "DESCRIPTION";
	public static final String OUT_SUBCATEGORY_SEARCH_CATEGORY = "CATEGORY";
	// @formatter:on
	public static class ExportingDataStructure {
		public String OUT_MESSAGE;
		public String OUT_MESSAGE1;

		public String OUT_VERSION_COMPATIBLE;

		/**
		 * Category rows hold only String values.
		 */
		public LinkedList<HashMap<String, String>> OUT_CATEGORY_CODE_DESC;

		/**
		 * Solution and subcategory rows hold Object values, so a reader must cast each value it
		 * takes out, for example to String.
		 */
		public LinkedList<HashMap<String, Object>> OUT_SOLUTION_DETAILS;

		public LinkedList<HashMap<String, Object>> OUT_SUBCATEGORY_SEARCH;
	}

}
