/*
 * Sends requests to the stub service through the app's own request class and checks three rules of
 * its answers. The Android-only top seller list must keep exactly those solutions whose details
 * name Android. An empty search must return an empty list. An unknown id must return an answer
 * with no details list at all.
 */
package com.sap.sapstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.http.PostClientRequest;

import java.util.HashMap;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StoreService;

/** The service's rules that the lists rest on, asked through the app's own request code. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest {
	private StoreService service;

	@Before
	public void startService() {
		service = StoreTesting.startService();
	}

	@After
	public void stopService() {
		service.stop();
	}

	private static Exporting.ExportingDataStructure ask(Importing request) throws Exception {
		// Each call builds a fresh request with preferences from the test application and returns
		// only the EXPORTING part of the answer.
		return new PostClientRequest<Exporting>(true, new Preferences(RuntimeEnvironment.getApplication(), true))
				.exec(request, Exporting.class, false, false).EXPORTING;
	}

	@Test
	public void androidOnlyFilterKeepsAndroidSolutions() throws Exception {
		Importing all = new Importing();
		all.setGetSpecialListApps(Importing.IN_LISTING_TYPE_TOPSELLER, "DE", false, "en");
		Importing android = new Importing();
		android.setGetSpecialListApps(Importing.IN_LISTING_TYPE_TOPSELLER, "DE", true, "en");
		LinkedList<HashMap<String, Object>> every = ask(all).OUT_SOLUTION_DETAILS, filtered = ask(android).OUT_SOLUTION_DETAILS;

		// The filter must drop at least one solution, or the membership check below would pass
		// trivially.
		assertTrue(filtered.size() < every.size());
		// For every top seller, its presence in the filtered list must equal whether its details
		// mention Android; the app name labels a failing row.
		for (HashMap<String, Object> row : every) {
			Importing details = new Importing();
			details.setGetSolutionDetails((String) row.get("PRODUCT_PPMS_KEY"), "DE", "en");
			boolean isAndroid = ask(details).OUT_SOLUTION_DETAILS.get(0).get("SUPPORTED_MOB_DETAILS").toString().contains("Android");
			assertEquals(row.get("APP_NAME").toString(), isAndroid, filtered.stream()
					.anyMatch(r -> r.get("PRODUCT_PPMS_KEY").equals(row.get("PRODUCT_PPMS_KEY"))));
		}
	}

	@Test
	public void emptySearchFindsNothing() throws Exception {
		Importing search = new Importing();
		search.setGetSearchApps("", "DE", false);
		assertEquals(0, ask(search).OUT_SOLUTION_DETAILS.size());
	}

	@Test
	public void unknownIdAnswersNoDetails() throws Exception {
		Importing details = new Importing();
		details.setGetSolutionDetails("nonexistent", "DE", "en");
		Exporting.ExportingDataStructure answer = ask(details);
		assertNotNull(answer);
		// Here the details list is null, not empty as in the empty search above.
		assertNull(answer.OUT_SOLUTION_DETAILS);
	}
}
