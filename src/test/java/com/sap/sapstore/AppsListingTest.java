/*
 * Opens the solution list activity under Robolectric with either a subcategory intent or a search
 * intent, against a stub service started and stopped around each test. It checks the title, the
 * result count line, the rows, and the details intent that a row click starts. show returns only
 * once loading has ended, either because the count text has filled in or because the no-results
 * view has become visible.
 */
package com.sap.sapstore;

import static com.sap.sapstore.StoreTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sapstore.activities.AppInfos;
import com.sap.sapstore.activities.AppsListing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.StoreService;

/** The solution list of a subcategory and the search, against the stub service. */
@RunWith(RobolectricTestRunner.class)
public class AppsListingTest {
	private StoreService service;
	private ActivityController<AppsListing> controller;

	@Before
	public void startService() {
		service = StoreTesting.startService();
	}

	@After
	public void stop() {
		// Every test must call show, because teardown pauses, stops and destroys the controller
		// that show sets.
		controller.pause().stop().destroy();
		service.stop();
	}

	private AppsListing show(Intent intent) {
		controller = Robolectric.buildActivity(AppsListing.class, intent).setup();
		AppsListing listing = controller.get();
		TextView count = listing.findViewById(R.id.ApplslistNumberOfResults);
		View none = listing.findViewById(R.id.Search_Noresults);
		// Either condition means loading has ended; waiting only on the count would never be met
		// for a search without matches.
		StoreTesting.waitUntil(() -> count.length() > 0 || none.getVisibility() == View.VISIBLE);
		return listing;
	}

	private static Intent subcategory(String id) {
		// Passes category 1, the subcategory id and the label Sales as extras; the label becomes
		// the window title.
		return new Intent(RuntimeEnvironment.getApplication(), AppsListing.class)
				.putExtra(AppsListing.INTENT_CATEGORY, "1").putExtra(AppsListing.INTENT_SUBCATEGORYID, id)
				.putExtra(AppsListing.INTENT_CATEGORYSTRING, "Sales");
	}

	@Test
	public void subcategoryListsItsSolutionsAndRowOpensDetails() {
		AppsListing listing = show(subcategory("11"));
		assertEquals("Sales", text(listing.getWindow().getDecorView(), R.id.windowTitle));
		// The count line uses the plural for 2 solutions and the singular for 1, as the next test
		// checks.
		assertEquals("2 solutions found", text(listing.getWindow().getDecorView(), R.id.ApplslistNumberOfResults));
		ListView list = listing.findViewById(R.id.SubcategoryApps);
		assertEquals(2, list.getCount());
		assertEquals("Acme Sales Pad", text(list.getChildAt(0), R.id.Welter_Cell_TwoRowWithImage_txtSubtitle));
		assertEquals("(128)", text(list.getChildAt(0), R.id.Welter_Cell_TwoRowWithImage_txtNumberOfRatings));

		// Clicking the first row must start the details screen with that solution's id under
		// appID.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = shadowOf(listing).getNextStartedActivity();
		assertEquals(AppInfos.class.getName(), details.getComponent().getClassName());
		assertEquals("8000000101", details.getStringExtra("appID"));
	}

	@Test
	public void oneSolutionIsCountedInTheSingular() {
		assertEquals("1 solution found", text(show(subcategory("13")).getWindow().getDecorView(), R.id.ApplslistNumberOfResults));
	}

	@Test
	public void searchListsTheMatchesUnderTheQuery() {
		AppsListing listing = show(new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(),
				AppsListing.class).putExtra(SearchManager.QUERY, "expense"));
		assertEquals("expense", text(listing.getWindow().getDecorView(), R.id.windowTitle));
		assertEquals("1 solution found", text(listing.getWindow().getDecorView(), R.id.ApplslistNumberOfResults));
		ListView list = listing.findViewById(R.id.SubcategoryApps);
		assertEquals("Northwind Expense Tracker", text(list.getChildAt(0), R.id.Welter_Cell_TwoRowWithImage_txtSubtitle));
	}

	@Test
	public void searchWithoutMatchShowsNoResults() {
		AppsListing listing = show(new Intent(Intent.ACTION_SEARCH).setClass(RuntimeEnvironment.getApplication(),
				AppsListing.class).putExtra(SearchManager.QUERY, "spreadsheet"));
		// With no matches, the no-results view is shown and the list is set to GONE.
		assertEquals(View.VISIBLE, listing.findViewById(R.id.Search_Noresults).getVisibility());
		assertEquals(View.GONE, listing.findViewById(R.id.SubcategoryApps).getVisibility());
	}
}
