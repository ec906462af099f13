/*
 * Shows a list of apps fetched in the background, either for a category and subcategory or for a
 * search query, both read from the launching intent in onCreate. Each onResume starts a
 * GetSpecialListTask. The task reports back through notifyUpdated, which refills appList (the list
 * the adapter also holds) and switches between the list and the no-results label. onPause empties
 * the list, so every return to the screen reloads it. A refresh repeats the fetch without the
 * cache, and tapping a row opens AppInfos with that app's ID.
 */
package com.sap.sapstore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.adapters.ThreeRowListAdapter;
import com.sap.sapstore.asynctasks.AsyncTaskManager;
import com.sap.sapstore.asynctasks.GetSpecialListTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.data.ThreeRowListData;
import com.sap.sapstore.setter.ThreeRowListDataSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that lists apps for a specific category.
 */
public class AppsListing extends TitleBarActivity implements
		ThreeRowListDataSetter {
	/**
	 * Intent extra keys; Business fills these to open this screen for one business area.
	 */
	public static final String INTENT_CATEGORY = "category";
	public static final String INTENT_CATEGORYSTRING = "categoryString";
	public static final String INTENT_SUBCATEGORYID = "subcategoryId";

	/**
	 * The adapter is built on this same list object, so updates clear and refill it in place
	 * instead of replacing it.
	 */
	private ArrayList<ThreeRowListData> appList = new ArrayList<ThreeRowListData>();
	private ThreeRowListAdapter appListAdapter;
	private String subcategoryId = null;
	private String category = null;
	private String categoryString = null;
	private String query = null;
	private ListView lv;
	private TextView noresults, numberOfResultsLabel;
	/**
	 * The task is held weakly, so cancelTasks must check both the reference and its target for
	 * null.
	 */
	private WeakReference<AsyncTaskManager<Exporting>> task = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcategoryapps);
		// get intent data
		category = getIntent().getExtras().getString(INTENT_CATEGORY);
		categoryString = getIntent().getExtras()
				.getString(INTENT_CATEGORYSTRING);
		subcategoryId = getIntent().getExtras().getString(INTENT_SUBCATEGORYID);
		// getStringExtra gives null when the extra is absent; a non-null query selects search mode
		// both for the title and in launchGetApps.
		query = getIntent().getStringExtra("query");
		if (query != null)
			initTitleBar(query, true, true);
		else
			initTitleBar(categoryString == null ? "" : categoryString, true,
					true);
		initComponents();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume with the cache allowed, because onPause has emptied the list.
		launchGetApps(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// After a pause the screen stays empty until the fetch started by onResume delivers.
		if (appList != null)
			appList.clear();
		if (appListAdapter != null) {
			appListAdapter.clear();
		}
	}

	/**
	 * nocache is passed into Preferences; true on refresh, false on resume.
	 */
	private void launchGetApps(final boolean nocache) {
		// A fetch still running, such as the first load under a refresh, is cancelled first.
		cancelTasks(false);
		AsyncTaskManager<Exporting> atm;
		// Without a query the task is built from category and subcategoryId, otherwise from the
		// query text alone.
		if (query == null) {
			atm = new GetSpecialListTask(new WeakReference<ThreeRowListDataSetter>(
					this), category, subcategoryId, new Preferences(this,
					nocache)).getAndSetManager(Constants.MAX_ATTEMPTS,
					new WeakReference<>(this), true);
			// Stored so that cancelTasks can stop this fetch later.
			task = new WeakReference<AsyncTaskManager<Exporting>>(atm);
			atm.execute(true);
		} else {
			atm = new GetSpecialListTask(new WeakReference<ThreeRowListDataSetter>(
					this), query, new Preferences(this, nocache))
					.getAndSetManager(Constants.MAX_ATTEMPTS, new WeakReference<>(this),
							true);
			task = new WeakReference<AsyncTaskManager<Exporting>>(atm);
			atm.execute(true);
		}
	}

	private void initComponents() {
		noresults = (TextView) findViewById(R.id.Search_Noresults);
		numberOfResultsLabel = (TextView) findViewById(R.id.ApplslistNumberOfResults);
		lv = (ListView) findViewById(R.id.SubcategoryApps);
		// Stored web service credentials are read here and handed to the adapter.
		String username = Constants.getPreference("wenserviceUsernamePref",
				this);
		String password = Constants.getPreference("webservicePasswordPref",
				this);
		appListAdapter = new ThreeRowListAdapter(this,
				R.layout.welter_three_row_with_image, appList, username,
				password);
		lv.setAdapter(appListAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AppsListing.this, AppInfos.class);
				// The position indexes appList directly, which matches the rows because the
				// adapter displays that list.
				intent.putExtra("appID", appList.get(position)
						.getID());
				startActivity(intent);
			}
		});
	}

	@Override
	public void notifyUpdated(final ArrayList<ThreeRowListData> data,
			int listType) {
		// A null result is shown the same way as zero results.
		if (data == null) {
			setVisibility(0);
		} else {
			appList.clear();
			appList.addAll(data);
			appListAdapter.notifyDataSetChanged();
			setVisibility(data.size());
		}
	}

	private void setVisibility(int nbrResults) {

		// For example, 1 result shows the singular string, and 5 results show "5 " followed by the
		// plural string.
		if (nbrResults > 0) {
			noresults.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			numberOfResultsLabel.setVisibility(View.VISIBLE);
			if (nbrResults == 1)
				numberOfResultsLabel
						.setText(getString(R.string.XTXT_SOLUTIONFOUND_ONE));
			else
				numberOfResultsLabel.setText(nbrResults + " "
						+ getString(R.string.XTXT_SOLUTIONFOUND_MORE));
		} else {
			noresults.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			numberOfResultsLabel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefreshRequested() {
		// Refresh bypasses the cache by building Preferences with nocache true.
		launchGetApps(true);
	}

	@Override
	public void cancelTasks(boolean showNoresults) {
		// cancel asynctasks
		if (task != null && task.get() != null)
			task.get().cancelTask();
		// Unlike Business, this shows no-results even if apps are already listed.
		if (showNoresults)
			setVisibility(0);
	}

	@Override
	public void onTabbedPause() {
	}

	@Override
	protected void unbindDrawables(View view) {
		// Recurses depth-first: each background drops its callback, children are unbound before
		// their group's removeAllViews, and the group is emptied only after the loop has visited
		// every child.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	protected void onTabbedResume() {
	}

}
