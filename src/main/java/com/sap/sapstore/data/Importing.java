/*
 * Builds the input of service calls in the single IMPORTING structure. Each setter fills only the
 * fields its request needs and leaves the others as they are. Reusing one instance for two setters
 * therefore keeps fields from both; for example, IN_SUB_CATEGORIES set by an earlier Android-only
 * call remains. Android-only requests get a fixed subcategory entry from getAndroidOnlyList, and
 * setContactMe fills the contact fields.
 */
package com.sap.sapstore.data;

import java.util.LinkedList;

public class Importing {

	/**
	 * Created here because ImportingDataStructure is a non-static inner class that needs this
	 * enclosing instance; the setters write straight into it.
	 */
	public ImportingDataStructure IMPORTING = new ImportingDataStructure();
	// Fixed values
	public static final int IN_CATEGORY_TYPE_BUSINESSAREA = 1;
	public static final int IN_CATEGORY_TYPE_INDUSTRY = 2;
	public static final int IN_CATEGORY_TYPE_VENDOR = 5;

	/**
	 * Listing type values passed to setGetSpecialListApps.
	 */
	public static final int IN_LISTING_TYPE_TOPSELLER = 1;
	public static final int IN_LISTING_TYPE_RECOMMENDED = 2;
	public static final int IN_LISTING_TYPE_WHATSNEW = 3;
	public static final int IN_LISTING_TYPE_FEATURED = 4;

	public static final String IN_COUNTRY_CODE_US = "US";

	public class ImportingDataStructure {
		public String IN_SEARCH_TEXT;
		public String IN_PPMS_KEY;
		public String IN_SELECTED_COUNTRY;
		public String IN_COUNTRY_CODE;
		public String IN_LANGUAGE_CODE;
		/**
		 * Boxed types, so a field no setter touched stays null rather than 0.
		 */
		public Integer IN_LISTING_TYPE;
		public Long IN_CATEGORY_TYPE;
		public String IN_RETRIEVE_ATTACHMENTS;
		public LinkedList<SubcategoryDataStructure> IN_SUB_CATEGORIES;
		/*
		 * contact me inputs
		 */
		public EmailDataType IN_EMAIL;
		public String IN_FIRST_NAME;
		public String IN_LAST_NAME;
		public String IN_COUNTRY;
		public String IN_COMPANY;
		public String IN_PHONE_NO;
		public Integer IN_NO_OF_USERS;
		public Integer IN_INQUIRY_TYPE;
	}

	/**
	 * Private, although its instances are placed in the public IN_SUB_CATEGORIES list.
	 */
	private class SubcategoryDataStructure {
		public String IN_SUBCATEGORY_ID;
		public Long IN_CATEGORY_TYPE;
	}

	public class EmailDataType {
		public String CONTROLLER;
		public String SCHEME_ID;
		public String CONTENT;
	}

	public void setGetAllCategories(String inCountryCode) {
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
	}

	public void setGetAllSubcategoriesForACategory(int inCategoryType, String inCountryCode,
			boolean isAndroidOnly, String inLanguageCode) {
		this.IMPORTING.IN_CATEGORY_TYPE = new Long(inCategoryType);
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
		// When false, IN_SUB_CATEGORIES is left untouched rather than cleared.
		if (isAndroidOnly)
			this.IMPORTING.IN_SUB_CATEGORIES = getAndroidOnlyList(); 
		this.IMPORTING.IN_LANGUAGE_CODE = inLanguageCode;
	}

	public void setGetAllSolutionsForSelectedSubCategory(int inCategoryType,
			String inSubcategoryId, String inCountryCode, boolean androidOnly) {
		LinkedList<SubcategoryDataStructure> lls;
		// With androidOnly the list starts with the fixed entry, and the requested subcategory is
		// appended after it, giving two entries; otherwise it holds one.
		if(androidOnly)
			lls = getAndroidOnlyList(); 
		else
			lls = new LinkedList<SubcategoryDataStructure>(); 
		SubcategoryDataStructure sds = new SubcategoryDataStructure();
		sds.IN_CATEGORY_TYPE = new Long(inCategoryType);
		sds.IN_SUBCATEGORY_ID = new String(inSubcategoryId);
		lls.add(sds);
		this.IMPORTING.IN_SUB_CATEGORIES = lls;
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
	}

	public void setGetSpecialListApps(int listingType, String inCountryCode, boolean isAndroidOnly,
			String inLanguageCode) {
		if(isAndroidOnly)
			IMPORTING.IN_SUB_CATEGORIES = getAndroidOnlyList(); 
		
		this.IMPORTING.IN_LISTING_TYPE = listingType;
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
		this.IMPORTING.IN_LANGUAGE_CODE = inLanguageCode;
	}

	public void setGetSolutionDetails(String inPpmsKey, String inCountryCode, String inLanguageCode) {
		this.IMPORTING.IN_PPMS_KEY = inPpmsKey;
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
		this.IMPORTING.IN_LANGUAGE_CODE = inLanguageCode;
		// Only this setter assigns the fixed value "X".
		this.IMPORTING.IN_RETRIEVE_ATTACHMENTS = "X";
	}

	public void setGetSearchApps(String searchText, String inCountryCode, boolean isAndroidOnly) {
		if(isAndroidOnly)
			IMPORTING.IN_SUB_CATEGORIES = getAndroidOnlyList(); 
		
		this.IMPORTING.IN_COUNTRY_CODE = inCountryCode;
		// Wraps the text in asterisks: "crm" becomes "*crm*", and a null text becomes "*null*".
		IMPORTING.IN_SEARCH_TEXT = "*" + searchText + "*";
	}

	public void setContactMe(String fn, String ln, String em, String pho,
			String comp, String coun, boolean contactME, String inPpms, String inSelectedCountry) {
		// The email string goes into CONTENT, with empty CONTROLLER and SCHEME_ID.
		EmailDataType edt = new EmailDataType();
		edt.CONTENT = em;
		edt.CONTROLLER = "";
		edt.SCHEME_ID = "";

		IMPORTING.IN_FIRST_NAME = fn;
		IMPORTING.IN_LAST_NAME = ln;
		IMPORTING.IN_EMAIL = edt;
		IMPORTING.IN_PHONE_NO = pho;
		IMPORTING.IN_COMPANY = comp;
		IMPORTING.IN_COUNTRY = coun;
		IMPORTING.IN_NO_OF_USERS = 1;
		// Inquiry type 1 when contactME is true, else 2; the user count is always 1.
		IMPORTING.IN_INQUIRY_TYPE = contactME ? 1 : 2;
		IMPORTING.IN_PPMS_KEY = inPpms;
		IMPORTING.IN_SELECTED_COUNTRY = inSelectedCountry;
	}
	
	/**
	 * Builds a fresh list on each call, because setGetAllSolutionsForSelectedSubCategory appends
	 * to the returned list.
	 */
	private LinkedList<SubcategoryDataStructure> getAndroidOnlyList() {
		LinkedList<SubcategoryDataStructure> lls = new LinkedList<SubcategoryDataStructure>();
		
		SubcategoryDataStructure sds = new SubcategoryDataStructure();
		sds.IN_CATEGORY_TYPE = new Long(9);
		sds.IN_SUBCATEGORY_ID = new String("2");
		lls.add(sds);
		
		return lls;
	}

}
