/*
 * Shows the settings screen from the R.layout.settings preference resource, and tapping the
 * preference keyed licensePref opens a dialog with the terms of use.
 */
package com.sap.sapstore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.sap.sapstore.R;

public class Settings extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.settings);
		Preference pref = findPreference("licensePref");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				showTermsOfUse();
				// Returning true marks the click as handled, so no default action follows.
				return true;
			}
		});
	}
	
	protected void showTermsOfUse() {
		AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);

		disclaimerbox.setTitle(getText (R.string.XTXT_ABOUT_TERMSOFUSE));
		disclaimerbox.setMessage(getText (R.string.terms_text));
		disclaimerbox.setNeutralButton(getText(R.string.ALERT_INQUIRY_OK),
				new DialogInterface.OnClickListener() {
					// OK only closes the dialog; unlike the terms dialog in TabSelectorActivity,
					// nothing is recorded.
					public void onClick(DialogInterface dialog,int which) {
					}
				});
		disclaimerbox.show();	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
