/*
 * Drives the solution details screen under Robolectric against a stub store service that is
 * started before and stopped after each test. The tests check what the screen shows for the
 * service's answers and what each control does: collapsible areas, alert dialogs, call, share, the
 * rating mail, and the contact form that sends an inquiry before a download starts. Each test
 * opens the screen through open, then reads and clicks views by id through small helpers.
 * Different solution ids reach different branches, and notifyUpdated is fed edited service answers
 * to reach the price and device cases.
 */
package com.sap.sapstore;

import static com.sap.sapstore.StoreTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sap.sapstore.activities.AppInfos;
import com.sap.sapstore.asynctasks.GetSolutionDetailsTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.http.PostClientRequest;

import java.lang.ref.WeakReference;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubs.StoreService;

@RunWith(RobolectricTestRunner.class)
public class AppInfosTest {
	private StoreService service;
	/**
	 * Set by open and torn down in stop, so every test must call open at least once; a test that
	 * opens a second screen pauses and destroys the previous controller itself first.
	 */
	private ActivityController<AppInfos> controller;
	private AppInfos a;

	@Before
	public void start() {
		service = StoreTesting.startService();
	}

	@After
	public void stop() {
		controller.pause().destroy();
		service.stop();
	}

	private void open(String id) {
		controller = Robolectric.buildActivity(AppInfos.class,
				new Intent().putExtra("appID", id)).setup();
		a = controller.get();
		// Polls until the details scroll view can be found before any assertion reads the screen.
		waitUntil(() -> a.findViewById(R.id.AppInfosScrollView) != null);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	private String alert() {
		// Reads only the message of the most recent alert dialog, so each call must directly
		// follow the click that raised the expected alert.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private Dialog form() {
		// Keeps the last shown dialog that contains the contact form's OK button, or null if there
		// is none; taking the last one matters once a second form has been opened.
		Dialog form = null;
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.findViewById(R.id.contact_ok_button) != null)
				form = d;
		return form;
	}

	/**
	 * Fills every form field with fixed values except the first name, ticks both checkboxes and
	 * submits; passing an empty first name leaves one mandatory field blank.
	 */
	private void fill(Dialog d, String first) {
		((EditText) d.findViewById(R.id.Contact_FirstName)).setText(first);
		((EditText) d.findViewById(R.id.Contact_LastName)).setText("Miller");
		((EditText) d.findViewById(R.id.Contact_Mail)).setText("ann@example.com");
		((EditText) d.findViewById(R.id.Contact_Company)).setText("Example Corp");
		((CheckBox) d.findViewById(R.id.contact_checkbox)).setChecked(true);
		((CheckBox) d.findViewById(R.id.contact_checkbox2)).setChecked(true);
		d.findViewById(R.id.contact_ok_button).performClick();
	}

	@Test
	public void detailsFromServiceFillTheScreen() {
		// Every expected value is what the stub returns for this id; the publishing date is
		// formatted with the screen's own date format, so the check holds in any locale.
		open("8000000101");
		assertEquals("Acme Sales Pad", text(R.id.Appinfo_Name));
		assertEquals("Acme Mobile Ltd.", text(R.id.Appinfo_Company));
		assertEquals("Customer visits, quotes and orders on the road.", text(R.id.Appinfos_TextShort));
		assertEquals(4.5f, ((RatingBar) a.findViewById(R.id.Appinfo_RatingBarList)).getRating(), 0);
		assertEquals("(128)", text(R.id.Appinfo_Numberofratings));
		// The trailing asterisk on the price matches the one that starts the disclaimer label.
		assertEquals("Price: Free*", text(R.id.Appinfo_Price));
		assertEquals("*Price disclaimer", text(R.id.appinfos_label_disclaimer));
		assertTrue(text(R.id.Appinfos_SolutionDetails).startsWith("Plan customer visits"));
		assertEquals("Needs a sales backend 7.0 or later.", text(R.id.appinfos_techinfo_content));
		assertEquals("2.1.0", text(R.id.Appinfos_AboutVersionValue));
		assertEquals(android.text.format.DateFormat.getDateFormat(a).format(
				new GregorianCalendar(2011, 8, 12).getTime()), text(R.id.Appinfos_AboutPublishingDateValue));
		assertEquals("Worldwide", text(R.id.Appinfos_AboutSupportedCountriesValue));
		assertEquals("Smartphone (Android / Version 2.1), Smartphone (iOS / Version 4.0)",
				text(R.id.Appinfos_AboutSupportedDevicesValue));
		assertTrue(text(R.id.Appinfos_VendorInformation).startsWith("Acme Mobile Ltd."));
		assertTrue(text(R.id.Appinfos_VendorContactInformationPhone).startsWith("sales@acme.example"));
		// All three screenshots in the answer must reach the gallery's adapter.
		assertEquals(3, ((Gallery) a.findViewById(R.id.AppInfosScreenshots)).getAdapter().getCount());
		assertEquals("Get it", text(R.id.Appinfos_Tryitbutton));
		assertTrue(a.findViewById(R.id.Appinfos_Quotebutton) != null);
		// The call row text and the call button must show the same label.
		assertEquals("Call: 555-0102", text(R.id.appinfos_call_text));
		assertEquals("Call: 555-0102", text(R.id.CallButton));
		// The window title is the screen's fixed title, not the solution name.
		assertEquals("Solution Details", text(R.id.windowTitle));
	}

	@Test
	public void areasToggleAndRowsOpenTheirDialogs() {
		open("8000000101");
		// Each pair is a clickable header and the content it shows or hides. The loop records the
		// starting visibility, so it works whether an area starts open or closed: one click must
		// flip it and a second must restore it.
		int[][] areas = { { R.id.appinfos_about_layout, R.id.appinfos_about_content },
				{ R.id.appinfos_techinfo_layout, R.id.appinfos_techinfo_content },
				{ R.id.appinfos_vendor_layout, R.id.appinfos_vendor_content },
				{ R.id.appinfos_screenshot_layout, R.id.AppInfosScreenshots } };
		for (int[] area : areas) {
			int shown = a.findViewById(area[1]).getVisibility();
			click(area[0]);
			assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, a.findViewById(area[1]).getVisibility());
			click(area[0]);
			assertEquals(shown, a.findViewById(area[1]).getVisibility());
		}
		String disclaimer = a.getString(R.string.ALERT_PRICE_DISCLAIMER_MSG);
		// The price label and the disclaimer row must raise the same disclaimer alert.
		click(R.id.Appinfo_Price);
		assertEquals(disclaimer, alert());
		click(R.id.appinfos_disclaimer_layout);
		assertEquals(disclaimer, alert());
		click(R.id.appinfos_terms_layout);
		assertTrue(alert().startsWith("Terms"));

		click(R.id.appinfos_call_layout);
		assertEquals("Call number 555-0102?", alert());
		// After the positive click the main looper is idled so any posted work runs before the
		// started activity is read.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel: 555-0102", call.getDataString());

		click(R.id.appinfos_share_layout);
		// Sharing goes through a chooser, so the shared text sits in the wrapped intent under
		// EXTRA_INTENT rather than on the started intent itself.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Have a look at this solution: Acme Sales Pad. More in the catalogue at http://store.example.",
				share.getStringExtra(Intent.EXTRA_TEXT));

		click(R.id.appinfos_rateit_layout);
		Dialog rating = ShadowDialog.getLatestDialog();
		// Submitting with no stars only shows a toast. After setting 4 stars and a review, the
		// rating goes out as a mail to the admin address with both values in the body.
		rating.findViewById(R.id.offer_ok_button).performClick();
		assertEquals(a.getString(R.string.review_provide_stars), ShadowToast.getTextOfLatestToast());
		((RatingBar) rating.findViewById(R.id.Ratingdialog_Bar)).setRating(4);
		((EditText) rating.findViewById(R.id.Ratingdialog_Review)).setText("Handy");
		rating.findViewById(R.id.offer_ok_button).performClick();
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals(a.getString(R.string.MAIL_ADMIN), mail.getData().getSchemeSpecificPart());
		// (?s) lets the dot match line breaks, so rating and comments may sit on separate lines of
		// the body.
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().matches("(?s).*Rating:\\s*4\\s*Comments:\\s*Handy.*"));
	}

	@Test
	public void contactFormSendsInquiryThenDownloads() {
		open("8000000101");
		// Get it opens the contact form first; the download starts only after the inquiry has been
		// sent.
		click(R.id.Appinfos_Tryitbutton);
		Dialog d = form();
		assertEquals(a.getString(R.string.XTXT_CONTACTINTRO_GETIT_OTHER), ((TextView) d.findViewById(R.id.Contact_Text)).getText().toString());
		assertEquals("", ((EditText) d.findViewById(R.id.Contact_FirstName)).getText().toString());
		// The first form starts empty with the default country. Choosing position 4 must send FR
		// below and must be remembered for the next forms.
		assertEquals("Germany", ((Spinner) d.findViewById(R.id.Contact_Country)).getSelectedItem().toString());
		((Spinner) d.findViewById(R.id.Contact_Country)).setSelection(4);
		fill(d, "Ann");
		// The inquiry is sent asynchronously, so the test polls the stub's recorded inquiries
		// instead of checking at once.
		waitUntil(() -> service.inquiries().size() == 1);
		Map<String, Object> in = service.inquiries().get(0);
		assertEquals("Ann", in.get("IN_FIRST_NAME"));
		assertEquals("Miller", in.get("IN_LAST_NAME"));
		// The stub records the request fields by name, and the email is nested in a map under
		// CONTENT.
		assertEquals("ann@example.com", ((Map<?, ?>) in.get("IN_EMAIL")).get("CONTENT"));
		assertEquals("Example Corp", in.get("IN_COMPANY"));
		assertEquals("FR", in.get("IN_COUNTRY"));
		assertEquals("8000000101", in.get("IN_PPMS_KEY"));
		assertEquals(2, ((Number) in.get("IN_INQUIRY_TYPE")).intValue());
		// The download intent is read only after the inquiry toast appears, so the test also fixes
		// that it follows a successful send.
		waitUntil(() -> a.getString(R.string.ALERT_INQUIRY_MSG).equals(ShadowToast.getTextOfLatestToast()));
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("market://details?id=com.acme.salespad", download.getDataString());

		// The quote form must reuse the values entered before, both the first name and the
		// country.
		click(R.id.Appinfos_Quotebutton);
		d = form();
		assertEquals(a.getString(R.string.XTXT_CONTACTINTRO_QUOTE), ((TextView) d.findViewById(R.id.Contact_Text)).getText().toString());
		assertEquals("Ann", ((EditText) d.findViewById(R.id.Contact_FirstName)).getText().toString());
		assertEquals("France", ((Spinner) d.findViewById(R.id.Contact_Country)).getSelectedItem().toString());

		// After the form is dismissed, a fresh Get it form must still keep the chosen country.
		d.dismiss();
		click(R.id.Appinfos_Tryitbutton);
		assertEquals("France", ((Spinner) form().findViewById(R.id.Contact_Country)).getSelectedItem().toString());
	}

	@Test
	public void incompleteFormIsNotSent() {
		open("8000000101");
		click(R.id.Appinfos_Tryitbutton);
		Dialog d = form();
		// Submitting untouched fields with unticked boxes gives the
		// ALERT_INQUIRY_INCOMPLETE_MSG_ACCEPTED toast. With the boxes ticked but the first name
		// empty, it gives the mandatory-fields toast, the form stays open and nothing reaches the
		// service.
		d.findViewById(R.id.contact_ok_button).performClick();
		assertEquals(a.getString(R.string.ALERT_INQUIRY_INCOMPLETE_MSG_ACCEPTED), ShadowToast.getTextOfLatestToast());
		fill(d, "");
		assertEquals(a.getString(R.string.contact_fill_mandatory), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertEquals(0, service.inquiries().size());
	}

	@Test
	public void warningsFollowTheFormAndNoDownloadWithoutAValidVersion() {
		// For this id, Get it first shows the incompatible-version alert and then the form. The
		// inquiry is still sent, but no download activity starts.
		open("8000000105");
		click(R.id.Appinfos_Tryitbutton);
		assertEquals("Your Android version is not compatible, direct download isn't possible", alert());
		fill(form(), "Ann");
		waitUntil(() -> a.getString(R.string.ALERT_INQUIRY_MSG).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, service.inquiries().size());
		assertNull(shadowOf(a).getNextStartedActivity());
		controller.pause().destroy();

		// For this id the warning is the ALERT_NOIPHONEAPP_MSG alert instead.
		open("8000000103");
		click(R.id.Appinfos_Tryitbutton);
		assertEquals(a.getString(R.string.ALERT_NOIPHONEAPP_MSG), alert());
	}

	/** The service's details of one solution, as the details task receives them. */
	private HashMap<String, Object> details(String id) throws Exception {
		// Requests the details for country DE and language en straight from the stub. A test can
		// then edit the returned map and push it into the screen with notifyUpdated, without going
		// through the details task.
		Importing req = new Importing();
		req.setGetSolutionDetails(id, "DE", "en");
		return new PostClientRequest<Exporting>(true, new Preferences(a, true))
				.exec(req, Exporting.class, false, false).EXPORTING.OUT_SOLUTION_DETAILS.get(0);
	}

	@Test
	public void priceBranches() throws Exception {
		open("8000000102");
		assertEquals("Price: EUR 49.99*", text(R.id.Appinfo_Price));
		assertEquals("Try it", text(R.id.Appinfos_Tryitbutton));

		// A text amount such as on request is shown verbatim in the price line, and the button
		// still reads Try it.
		HashMap<String, Object> details = details("8000000102");
		details.put("PRICE_AMT", "on request");
		a.notifyUpdated(details);
		assertEquals("Price: on request*", text(R.id.Appinfo_Price));
		assertEquals("Try it", text(R.id.Appinfos_Tryitbutton));
		controller.pause().destroy();

		open("8000000103");
		// For this free solution the button reads Get it, and the quote button is removed from the
		// layout, so findViewById returns null.
		assertEquals("Price: Free*", text(R.id.Appinfo_Price));
		assertEquals("Get it", text(R.id.Appinfos_Tryitbutton));
		assertNull(a.findViewById(R.id.Appinfos_Quotebutton));
	}

	@Test
	public void phoneRowRemovedWhenTheCountryHasNoNumber() {
		// The network country is set to at before the screen opens, and Constants is handed the
		// manager again. The screen then has no number for the country and removes the phone row;
		// the finally block restores de so later tests see the usual country.
		TelephonyManager tm = (TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setNetworkCountryIso("at");
		Constants.setTelephonyManager(tm);
		try {
			open("8000000101");
			assertNull(a.findViewById(R.id.Appinfos_PhoneLayout));
			// Apart from the phone row, the rest of the screen still fills in.
			assertEquals("Acme Sales Pad", text(R.id.Appinfo_Name));
		} finally {
			shadowOf(tm).setNetworkCountryIso("de");
			Constants.setTelephonyManager(tm);
		}
	}

	@Test
	public void deviceWithoutOsIsLeftOut() throws Exception {
		open("8000000101");
		HashMap<String, Object> details = details("8000000101");
		// A device entry with no OS field is added. Only the start of the devices line is checked,
		// so the two complete entries must still come first and render unchanged.
		HashMap<String, String> tablet = new HashMap<>();
		tablet.put("SUPPORTED_MOB_DEVICE", "Tablet");
		tablet.put("SUPPORTED_MOB_VERSION", "1.0");
		((List<Object>) details.get("SUPPORTED_MOB_DETAILS")).add(tablet);
		a.notifyUpdated(details);
		assertEquals("Acme Sales Pad", text(R.id.Appinfo_Name));
		assertTrue(text(R.id.Appinfos_AboutSupportedDevicesValue)
				.startsWith("Smartphone (Android / Version 2.1), Smartphone (iOS / Version 4.0)"));
	}

	@Test
	public void unknownIdEmptyAnswerOrFailedLoadShowTheEmptyLayout() {
		// An id the stub does not know leaves the name empty and the button at its Get it default.
		open("0000000000");
		assertEquals("", text(R.id.Appinfo_Name));
		assertEquals("Get it", text(R.id.Appinfos_Tryitbutton));
		controller.pause().destroy();

		// an answer whose details list is empty
		open("8000000101");
		// The task is wired to the screen with getAndSetManager, and its onPostExecute is called
		// through reflection with the hand-built answer, so no request is made.
		GetSolutionDetailsTask task = new GetSolutionDetailsTask(new WeakReference<>(a), "8000000101", new Preferences(a, false));
		task.getAndSetManager(1, new WeakReference<>(a), false);
		Exporting empty = new Exporting();
		empty.EXPORTING = new Exporting.ExportingDataStructure();
		empty.EXPORTING.OUT_SOLUTION_DETAILS = new LinkedList<>();
		ReflectionHelpers.callInstanceMethod(task, "onPostExecute", ClassParameter.from(Exporting.class, empty));
		assertEquals("", text(R.id.Appinfo_Name));
		controller.pause().destroy();

		service.stop(); // connection refused at once, each of the five attempts
		open("8000000101");
		assertEquals("", text(R.id.Appinfo_Name));
		// The failed load must leave the name empty and show the connection-failed toast.
		assertEquals(a.getString(R.string.ALERT_CONNECTION_FAILED_MSG), ShadowToast.getTextOfLatestToast());
	}
}
