/*
 * Drives the tab screen end to end against the stub catalogue service. Each test gets a fresh
 * service, decides through Constants whether the EULA and terms count as accepted, and starts
 * TabSelectorActivity through TabsHarness. It then reaches each tab's activity through the
 * screen's LocalActivityManager. Answers arrive from background tasks, so every check on loaded
 * data first waits through StoreTesting.waitUntil. Teardown destroys the last tab screen a test
 * started, if any, and stops the service.
 */
package com.sap.sapstore;

import static com.sap.sapstore.StoreTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.sap.sapstore.activities.*;
import com.sap.sapstore.adapters.ThreeRowListAdapter;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.ThreeRowListData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.StoreService;

/** First start, the tab screen, its menu, the five tabs and the categories; against the stub. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabsHarness.RealTabHost.class, TabsHarness.RealTabSpec.class, TabsHarness.SandboxPackageManager.class})
public class TabsTest {
	private StoreService service;
	// Holds the latest tab screen's controller; tests that restart the screen destroy the old one
	// before assigning the new one, so teardown sees only a live screen.
	private ActivityController<TabSelectorActivity> tabs;

	@Before
	public void startService() {
		service = StoreTesting.startService();
	}

	@After
	public void stop() {
		// Null in tests that never start the tab screen, such as the categories test.
		if (tabs != null)
			tabs.pause().stop().destroy();
		service.stop();
	}

	/** Later starts: both dialogs were accepted before. */
	private TabSelectorActivity accepted() {
		// With both flags set beforehand, the screen goes straight to its tabs without the EULA or
		// terms dialog.
		Constants.setEULAAccepted(RuntimeEnvironment.getApplication());
		Constants.setTermsAccepted(RuntimeEnvironment.getApplication());
		// Assigning tabs inside the expression lets teardown find the screen.
		return (tabs = TabsHarness.start()).get();
	}

	private static TabHost host(Activity tabs) {
		return tabs.findViewById(android.R.id.tabhost);
	}

	/** Switches to a tab and returns its activity, as the LocalActivityManager holds it. */
	private static Activity tab(Activity tabs, int index) {
		// Switching first matters, because the tab host starts a tab's activity only when that tab
		// is shown.
		host(tabs).setCurrentTab(index);
		// mlam is the screen's LocalActivityManager, which keeps each tab's activity under that
		// tab's tag.
		LocalActivityManager lam = ReflectionHelpers.getField(tabs, "mlam");
		return lam.getActivity(host(tabs).getCurrentTabTag());
	}

	private static void click(DialogInterface dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		// A dialog button's listener runs from a message on the main looper, so idling makes it
		// run before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the list's rows and returns them as "a, b, c" through the row layout's text view. */
	private static String rows(AdapterView<?> list, int id) {
		// Waits for laid-out child rows as well as adapter items, because clickRow and getChildAt
		// need real child views.
		StoreTesting.waitUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
		String s = "";
		for (int i = 0; i < list.getCount(); i++)
			s += (i > 0 ? ", " : "") + text(list.getAdapter().getView(i, null, list), id);
		return s;
	}

	private static Intent clickRow(Activity a, AdapterView<?> list, int row) {
		list.performItemClick(list.getChildAt(row), row, row);
		// getNextStartedActivity removes the intent it returns and gives null if nothing was
		// started.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsEulaThenTermsThenTabsWithWelcome() {
		TabSelectorActivity first = (tabs = TabsHarness.start()).get();
		// Without the accepted flags, the EULA comes first, and no tab host exists until both
		// dialogs are accepted.
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getText(R.string.XTXT_ABOUT_EULA), shadowOf(eula).getTitle());
		assertEquals(first.getText(R.string.eula_text), shadowOf(eula).getMessage());
		assertNull(host(first));
		RoboMenu menu = new RoboMenu(first);
		first.onCreateOptionsMenu(menu);
		// No assertion follows; the refresh must simply return when there is no tab host.
		first.onOptionsItemSelected(menu.findItem(R.id.OptionsRefresh)); // nothing to refresh yet
		click(eula, DialogInterface.BUTTON_POSITIVE);
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(first.getText(R.string.XTXT_ABOUT_TERMSOFUSE), shadowOf(terms).getTitle());
		click(terms, DialogInterface.BUTTON_POSITIVE);

		// Accepting the terms starts a new tab screen instead of adding tabs to this one, so the
		// test destroys this one and relaunches with that intent to see the five tabs and the
		// welcome message.
		Intent next = shadowOf(first).getNextStartedActivity();
		tabs.pause().stop().destroy();
		TabSelectorActivity second = (tabs = TabsHarness.start(next)).get();
		assertEquals(5, host(second).getTabWidget().getTabCount());
		assertEquals(second.getText(R.string.XTXT_HOME_WELCOME),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void acceptingTheEulaAloneOpensTheTabs() {
		// With only the terms already accepted, a single positive click on the EULA must restart
		// the screen and finish this one.
		Constants.setTermsAccepted(RuntimeEnvironment.getApplication());
		TabSelectorActivity first = (tabs = TabsHarness.start()).get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(TabSelectorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());
	}

	@Test
	public void decliningOrCancellingTheDialogsFinishes() {
		TabSelectorActivity t = (tabs = TabsHarness.start()).get();
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(t.isFinishing());
		tabs.pause().stop().destroy();

		// t is the finished first screen, used here only as a context for the flag.
		Constants.setEULAAccepted(t);
		t = (tabs = TabsHarness.start()).get();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(t.getText(R.string.XTXT_ABOUT_TERMSOFUSE), shadowOf(terms).getTitle());
		// cancel, like a back press, also runs its listener from the main looper, hence the idle
		// before the check.
		terms.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing());
	}

	@Test
	public void laterStartShowsFiveTabsAndSearch() {
		TabSelectorActivity t = accepted();
		// Robolectric forgets shown dialogs between tests, so null here means no dialog at all in
		// this run.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		String labels = "";
		for (int i = 0; i < 5; i++) {
			View indicator = host(t).getTabWidget().getChildTabViewAt(i);
			labels += text(indicator, R.id.title) + " ";
			// Each indicator must show an icon drawable as well as its label.
			assertNotNull(((ImageView) indicator.findViewById(R.id.icon)).getDrawable());
		}
		assertEquals("Home Top apps Business Industry Providers ", labels);
		// onSearchRequested starts the search through the activity's SearchManager, made on first use
		assertNull(ReflectionHelpers.getField(t, "mSearchManager"));
		// Clicking the search icon must reach onSearchRequested, which the test can see only
		// through the search manager that is created on first use.
		t.findViewById(R.id.SearchIcon).performClick();
		assertNotNull(ReflectionHelpers.getField(t, "mSearchManager"));
	}

	@Test
	public void homeShowsCoversNameOpensDetailsAndButtonsSwitchTabs() {
		TabSelectorActivity t = accepted();
		Activity home = tab(t, 0);
		TextView name = home.findViewById(R.id.Welter_Coverflow_Appname);
		// The cover name becomes visible only after the list answer has arrived.
		StoreTesting.waitUntil(() -> name.getVisibility() == View.VISIBLE);
		AdapterView<?> covers = home.findViewById(R.id.CoverFlowElement);
		assertEquals(7, covers.getCount());
		// list type 3 (newest first), the middle one selected
		assertEquals("Acme Field Service", name.getText().toString());
		ImageView cover = (ImageView) covers.getSelectedView();
		// Cover images load separately from the names, so the click waits for the selected cover's
		// image.
		StoreTesting.waitUntil(() -> cover.getDrawable() != null);
		covers.performItemClick(cover, covers.getSelectedItemPosition(), 0);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals(AppInfos.class.getName(), details.getComponent().getClassName());
		// Clicking the selected cover opens the details screen with that solution's key as appID.
		assertEquals("8000000102", details.getStringExtra("appID"));

		// The four home buttons map in order to tabs 1 to 4, so button i must leave tab i + 1
		// current.
		int[] buttons = {R.id.home_button_top, R.id.home_button_business, R.id.home_button_industry, R.id.home_button_providers};
		for (int i = 0; i < 4; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(i + 1, host(t).getCurrentTab());
		}
	}

	@Test
	public void topAppsListsTopSellersRowOpensDetailsBackGoesHome() {
		TabSelectorActivity t = accepted();
		Activity top = tab(t, 1);
		AdapterView<?> list = top.findViewById(R.id.TopAppsList);
		// Top sellers are the stub's listing type 1, sorted by units sold, most first.
		assertEquals("Northwind Expense Tracker, Acme Sales Pad, Northwind Retail Insight, Acme Field Service, Globex Approvals, Northwind Leave Requests, Globex Meter Reader",
				rows(list, R.id.Welter_Cell_TwoRowWithImage_txtSubtitle));
		View row = list.getChildAt(0);
		// In this row layout the title shows the provider and the subtitle the app name; the
		// number of ratings is shown in parentheses.
		assertEquals("Northwind Apps Inc.", text(row, R.id.Welter_Cell_TwoRowWithImage_txtTitle));
		assertEquals("(75)", text(row, R.id.Welter_Cell_TwoRowWithImage_txtNumberOfRatings));
		assertEquals(4.0f, ((RatingBar) row.findViewById(R.id.RatingBarList)).getRating(), 0);
		ImageView icon = row.findViewById(R.id.Welter_Cell_TwoRowWithImage_ImageView);
		StoreTesting.waitUntil(() -> icon.getDrawable() != null);
		assertEquals("8000000103", clickRow(top, list, 0).getStringExtra("appID"));
		// Back on a tab returns to the Home tab instead of leaving the screen.
		top.onBackPressed();
		assertEquals(0, host(t).getCurrentTab());
	}

	@Test
	public void topAppsRowsClearMissingFieldsAndRecycleTheirImages() {
		AdapterView<?> list = tab(accepted(), 1).findViewById(R.id.TopAppsList);
		rows(list, R.id.Welter_Cell_TwoRowWithImage_txtSubtitle);
		// A second adapter over a copy of row 0's data plus a row that is null except for its last
		// field, so both the fill path and the clearing path run outside the tab's own list.
		ThreeRowListAdapter adapter = new ThreeRowListAdapter(list.getContext(), R.layout.welter_three_row_with_image,
				new ArrayList<>(List.of((ThreeRowListData) list.getAdapter().getItem(0),
						new ThreeRowListData(null, null, null, null, null, null, null, null, "0"))), "", "");
		View row = adapter.getView(0, null, null);
		ImageView icon = row.findViewById(R.id.Welter_Cell_TwoRowWithImage_ImageView);
		StoreTesting.waitUntil(() -> icon.getDrawable() != null);
		// The bitmap is taken before recycling so the check can still reach it afterwards.
		Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		adapter.recycleBitmaps();
		assertTrue(shown.isRecycled());

		// Handing the filled row back as convertView for the empty item must reuse that view and
		// clear every text and the rating instead of keeping row 0's values.
		assertEquals(row, adapter.getView(1, row, null));
		for (int id : new int[] {R.id.Welter_Cell_TwoRowWithImage_txtTitle, R.id.Welter_Cell_TwoRowWithImage_txtSubtitle,
				R.id.Welter_Cell_TwoRowWithImage_txtNumberOfRatings})
			assertEquals("", text(row, id));
		assertEquals(0f, ((RatingBar) row.findViewById(R.id.RatingBarList)).getRating(), 0);
	}

	@Test
	public void topAppsModesRequestWhatsNewAndRecommended() {
		Activity top = tab(accepted(), 1);
		AdapterView<?> list = top.findViewById(R.id.TopAppsList);
		RadioGroup modes = top.findViewById(R.id.segment_text);
		// the top seller fetches that the tab started are still under way; none may fill the list now
		List<String> firstRows = new ArrayList<>();
		// Records the first title at each change that leaves the list non-empty; a single entry
		// proves that only the what's-new answer filled the list.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				if (!list.getAdapter().isEmpty())
					firstRows.add(((ThreeRowListData) list.getAdapter().getItem(0)).getAppTitle());
			}
		});
		// what's new is request mode 3: newest first
		modes.check(R.id.button_whatsnew);
		// What's new is sorted by published date, newest first.
		assertTrue(rows(list, R.id.Welter_Cell_TwoRowWithImage_txtSubtitle).startsWith("Northwind Retail Insight, Acme Sales Pad"));
		assertEquals(List.of("Northwind Retail Insight"), firstRows);
		// recommended is request mode 2: best rated first
		modes.check(R.id.button_recommended);
		assertTrue(rows(list, R.id.Welter_Cell_TwoRowWithImage_txtSubtitle).startsWith("Globex Meter Reader, Acme Sales Pad"));
	}

	/** Opens a subcategory tab, checks its sorted rows and that row 0 opens AppsListing for it. */
	private Activity subcategories(int index, int listId, int rowText, String expected, String category, String id) {
		// Row 0 of the sorted list is the first name alphabetically. Its intent must carry the
		// category type, the subcategory id and that row's own text as the category string.
		Activity a = tab(accepted(), index);
		AdapterView<?> list = a.findViewById(listId);
		assertEquals(expected, rows(list, rowText));
		Intent next = clickRow(a, list, 0);
		assertEquals(AppsListing.class.getName(), next.getComponent().getClassName());
		assertEquals(category, next.getStringExtra(AppsListing.INTENT_CATEGORY));
		assertEquals(id, next.getStringExtra(AppsListing.INTENT_SUBCATEGORYID));
		assertEquals(expected.split(", ")[0], next.getStringExtra(AppsListing.INTENT_CATEGORYSTRING));
		return a;
	}

	@Test
	public void businessListsSortedAreasRowOpensItsSolutions() {
		subcategories(2, R.id.SolutionTypeList, R.id.Welter_Cell_OneRowNoImage_txtTitle,
				"Customer Service, Finance, Human Resources, Sales", "1", "12");
	}

	@Test
	public void industryListsSortedIndustriesRowOpensItsSolutions() {
		subcategories(3, R.id.SolutionTypeList, R.id.Welter_Cell_OneRowNoImage_txtTitle,
				"Public Sector, Retail, Utilities", "2", "23");
	}

	@Test
	public void providersListsPartnersWithLogosRowOpensTheirSolutions() {
		// Providers use the row layout with an image, and their logos load after the names.
		Activity vendor = subcategories(4, R.id.VendorList, R.id.Welter_Cell_OneRowWithImage_txtTitle,
				"Acme Mobile Ltd., Globex Software GmbH, Northwind Apps Inc.", "5", "51");
		ImageView logo = ((AdapterView<?>) vendor.findViewById(R.id.VendorList)).getChildAt(0)
				.findViewById(R.id.Welter_Cell_OneRowWithImage_ImageView);
		StoreTesting.waitUntil(() -> logo.getDrawable() != null);
	}

	@Test
	public void categoriesRowsOpenBusinessIndustryAndVendor() {
		// Categories is started on its own, outside the tab screen, so tabs stays null and
		// teardown skips it.
		Categories c = Robolectric.setupActivity(Categories.class);
		AdapterView<?> list = c.findViewById(R.id.CategoriesList);
		assertEquals("Business Area, Industry, Vendor", rows(list, R.id.Welter_Cell_OneRowNoImage_txtTitle));
		Class<?>[] next = {Business.class, Industry.class, Vendor.class};
		// The rows map in order to Business, Industry and Vendor.
		for (int i = 0; i < 3; i++)
			assertEquals(next[i].getName(), clickRow(c, list, i).getComponent().getClassName());
	}

	@Test
	public void failedLoadShowsNoResults() {
		service.stop(); // connection refused at once, each of the five attempts
		// With no service, the Business tab's load fails, and the tab shows its no-results view
		// and hides the flipper.
		Activity business = tab(accepted(), 2);
		View none = business.findViewById(R.id.Search_Noresults);
		StoreTesting.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, business.findViewById(R.id.vendor_flipper).getVisibility());
	}

	@Test
	public void menuRefreshReachesCurrentTabBypassingCacheSettingsAndHelpOpen() {
		// Caching is switched on before the start, so the first Business answer gets stored.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean(Constants.PREFERENCE_WEBSERVICECACHING, true).commit();
		TabSelectorActivity t = accepted();
		Activity business = tab(t, 2);
		rows(business.findViewById(R.id.SolutionTypeList), R.id.Welter_Cell_OneRowNoImage_txtTitle);
		RoboMenu menu = new RoboMenu(t);
		t.onCreateOptionsMenu(menu);
		// the answer is cached now; only a refresh that skips the cache notices the service is gone
		service.stop();
		// Refresh acts on the current tab, Business; with the service gone, only an uncached
		// request fails, so the no-results view proves that the cache was skipped.
		t.onOptionsItemSelected(menu.findItem(R.id.OptionsRefresh));
		View none = business.findViewById(R.id.Search_Noresults);
		StoreTesting.waitUntil(() -> none.getVisibility() == View.VISIBLE);

		// Each menu item starts its screen, and getNextStartedActivity takes the intents in order,
		// so each check sees its own intent.
		t.onOptionsItemSelected(menu.findItem(R.id.OptionsSettings));
		assertEquals(Settings.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
		t.onOptionsItemSelected(menu.findItem(R.id.OptionsHelp));
		assertEquals(Help.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());
	}
}
