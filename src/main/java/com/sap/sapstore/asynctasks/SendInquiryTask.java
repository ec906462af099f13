/*
 * Sends a contact request built from user-entered fields to the web service in a single attempt,
 * with no retry manager and no timeout, and reports the server's message to an InquirySentSetter.
 * The attempt number and the app url are only carried through to the setter. InquiryDataType holds
 * the form values, checks the required ones and can save them as preferences.
 */
package com.sap.sapstore.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.http.PostClientRequest;
import com.sap.sapstore.setter.InquirySentSetter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class SendInquiryTask extends AsyncTask<Void, Void, Exporting> {

	/**
	 * validate and writePreferences call equals on their fields, so those fields must be non-null;
	 * ppms is only sent with the request.
	 */
	public static class InquiryDataType {

		public String company;
		public boolean contactMe;
		public String country;
		public String email;
		public String firstName;
		public String lastName;
		public String phone;
		public String ppms;

		/**
		 * Phone is optional, and a value made only of spaces counts as filled in.
		 */
		public boolean validate() {
			return !lastName.equals("") && !firstName.equals("") && !email.equals("") && !company.equals("") && !country.equals("");
		}

		/**
		 * An empty field adds no entry for its key; ppms and contactMe are not stored.
		 */
		public void writePreferences(Context context) {
			Map<String, String> entries = new HashMap<String, String>();
			if (!lastName.equals("")) {
				entries.put("contactLastNamePref", lastName);
			}
			if (!firstName.equals("")) {
				entries.put("contactFirstNamePref", firstName);
			}
			if (!email.equals("")) {
				entries.put("contactEmailPref", email);
			}
			if (!phone.equals("")) {
				entries.put("contactPhonePref", phone);
			}
			if (!company.equals("")) {
				entries.put("contactCompanyPref", company);
			}
			if (!country.equals("")) {
				entries.put("contactCountryPref", country);
			}
			Constants.writePreferences(entries, context);
		}

	}

	private WeakReference<InquirySentSetter> setter;
	private InquiryDataType inquiry;
	private int attempt;
	private Preferences preferences;
	private String appUrl;

	/**
	 * attempt and appUrl take no part in the request and are only returned through inquirySent.
	 */
	public SendInquiryTask(WeakReference<InquirySentSetter> setter, int attempt, InquiryDataType inquiry, Preferences preferences, String appUrl) {
		this.setter = setter;
		this.inquiry = inquiry;
		this.attempt = attempt;
		this.preferences = preferences;
		this.appUrl = appUrl;
	}

	@Override
	protected void onPostExecute(Exporting result) {
		// message stays null when the request failed or had no EXPORTING. The setter still gets
		// the call with attempt and appUrl.
		String message = null;
		if (result != null && result.EXPORTING != null) {
			message = result.EXPORTING.OUT_MESSAGE;
		}
		if (setter.get() != null) {
			setter.get().inquirySent(message, attempt, appUrl);
		}
	}

	@Override
	protected Exporting doInBackground(Void... params) {
		Importing req = new Importing();
		req.setContactMe(inquiry.firstName, inquiry.lastName, inquiry.email, inquiry.phone, inquiry.company, inquiry.country, inquiry.contactMe, inquiry.ppms, Constants.getCountryCode());
		Exporting result = null;
		try {
			// Both caching flags are false here rather than taken from preferences; an exception
			// is logged and leaves result null.
			result = new PostClientRequest<Exporting>(false, preferences).exec(req, Exporting.class, false, false);
		} catch (Exception e) {
			Log.i("appdetails retrieving failed", (e.getMessage() == null) ? "no message" : e.getMessage());
		}
		return result;
	}

}
