/*
 * Checks the Settings and Help screens under Robolectric, and checks that the Android-only setting
 * changes what a later search returns. The search test starts the stub service first, because that
 * stores the service URL setting. It then clicks the checkbox before building the listing, so the
 * setting is already stored when the search is sent. The fields stay null in tests that don't use
 * them, and tearDown releases only what a test created.
 */
package com.sap.sapstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sap.sapstore.activities.AppsListing;
import com.sap.sapstore.activities.Help;
import com.sap.sapstore.activities.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StoreService;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelpTest {
	private StoreService service;
	private ActivityController<AppsListing> list;

	@After
	public void tearDown() {
		if (list != null) list.pause().stop().destroy();
		if (service != null) service.stop();
	}

	/** Clicks a preference's row as a user would. */
	private static void click(Settings s, String key) {
		// Scans every adapter row for a preference with that key and clicks it through the
		// ListView, so the preference's own click handling runs; a key with no row does nothing,
		// and only the test's later checks notice.
		ListView lv = s.getListView();
		for (int i = 0; i < lv.getCount(); i++)
			if (key.equals(((Preference) lv.getItemAtPosition(i)).getKey()))
				lv.performItemClick(null, i, i);
	}

	@Test
	public void settingsShowEntriesAndTerms() {
		Settings s = Robolectric.setupActivity(Settings.class);
		PreferenceScreen screen = s.getPreferenceScreen();
		String keys = "";
		for (int i = 0; i < screen.getPreferenceCount(); i++)
			keys += screen.getPreference(i).getKey() + " ";
		// Keys are joined in screen order, each followed by a space, which is why the expected
		// text ends in a space.
		assertEquals("webserviceUrlPref wenserviceUsernamePref webservicePasswordPref checkboxPref "
				+ "webservicecachePref licensePref ", keys);
		// The first preference still shows its default because this test never starts the service,
		// which would overwrite the URL setting.
		assertEquals("http://localhost:8089/catalog", ((EditTextPreference) screen.getPreference(0)).getText());

		click(s, "licensePref");
		// getLatestAlertDialog returns the most recently shown dialog, so it is read after the
		// click that opens the terms.
		ShadowAlertDialog terms = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(s.getText(R.string.XTXT_ABOUT_TERMSOFUSE), terms.getTitle());
		assertEquals(s.getText(R.string.terms_text), terms.getMessage());
	}

	@Test
	public void androidOnlySettingReachesNextRequest() {
		service = StoreTesting.startService();
		click(Robolectric.setupActivity(Settings.class), "checkboxPref");
		// Three solutions match "Northwind"; one of them runs on Android.
		list = Robolectric.buildActivity(AppsListing.class,
				new Intent(Intent.ACTION_SEARCH).putExtra("query", "Northwind")).setup();
		TextView found = list.get().findViewById(R.id.ApplslistNumberOfResults);
		// The count text stays empty until the search task posts its answer, so the test idles the
		// main looper until the text is filled.
		StoreTesting.waitUntil(() -> found.getText().length() > 0);
		assertEquals("1 solution found", found.getText().toString());
	}

	@Test
	public void helpShowsItsTextUnderTheTitle() {
		Help h = Robolectric.setupActivity(Help.class);
		assertEquals("Help", ((TextView) h.findViewById(R.id.windowTitle)).getText().toString());
		// The content view's first child is the page: its child 0 holds the title bar, and child 1
		// is a ScrollView whose one child holds the help texts in order, so index 4 is the fifth
		// text.
		ViewGroup page = (ViewGroup) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(page.getChildAt(0).findViewById(R.id.windowTitle));
		ViewGroup text = (ViewGroup) ((ScrollView) page.getChildAt(1)).getChildAt(0);
		assertEquals(h.getText(R.string.HELP_TEXT1), ((TextView) text.getChildAt(0)).getText());
		assertEquals(h.getText(R.string.HELP_TEXT5), ((TextView) text.getChildAt(4)).getText());
	}
}
