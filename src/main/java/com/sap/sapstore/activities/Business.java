/*
 * Lists business areas, fetched once in onCreate through GetSubcategoriesTask. Results come back
 * through notifyUpdated, which sorts them, copies them into the list the adapter displays and
 * switches between the list flipper and the no-results label. Tapping an area opens AppsListing
 * for that area's subcategory. A refresh fetches again without the cache, and Back switches the
 * parent TabHost to its first tab.
 */
package com.sap.sapstore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sap.sapstore.R;
import com.sap.sapstore.adapters.OneRowListAdapterNoImage;
import com.sap.sapstore.asynctasks.AsyncTaskManager;
import com.sap.sapstore.asynctasks.GetSubcategoriesTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.OneRowListData;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.setter.SubcategoriesSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity displaying all Business Areas.
 */
public class Business extends TitleBarActivity implements SubcategoriesSetter {

	/**
	 * The adapter displays this list, so it is refilled in place with clear and addAll.
	 */
	private ArrayList<OneRowListData> oneRowData = new ArrayList<OneRowListData>();
	private OneRowListAdapterNoImage adapter;
	/**
	 * Kept as a strong reference, unlike the weak reference in AppsListing.
	 */
	private AsyncTaskManager<Exporting> task = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solutiontype_business_industry);
		adapter = new OneRowListAdapterNoImage(this, R.layout.welter_one_row_no_image, oneRowData);
		initComponents();
		// Fetched only at creation; returning to the tab does not reload.
		launchGetSubcategories(false);
	}

	private void initComponents() {
		ListView lv = (ListView) findViewById(R.id.SolutionTypeList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				Intent intent = new Intent(Business.this, AppsListing.class);
				// The category type is sent as a string because AppsListing reads it with
				// getString.
				intent.putExtra(AppsListing.INTENT_CATEGORY,
						String.valueOf(Importing.IN_CATEGORY_TYPE_BUSINESSAREA));
				intent.putExtra(AppsListing.INTENT_SUBCATEGORYID,
						oneRowData.get(position).getSubcategoryId());
				intent.putExtra(AppsListing.INTENT_CATEGORYSTRING, oneRowData
						.get(position).getDescription());
				startActivity(intent);
			}
		});
	}

	@Override
	public void notifyUpdated(final ArrayList<OneRowListData> data,
			int categoryType) {
		if (data == null)
			setVisibility(0);
		else {
			// Sorted by OneRowListData's natural ordering before copying, so list positions match
			// the sorted order used by the click handler.
			Collections.sort(data);
			setVisibility(data.size());
			oneRowData.clear();
			oneRowData.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the visibility of the list flipper compared to the "No results" indicator.
	 */
	private void setVisibility(int resultCount) {
		ViewFlipper vf = (ViewFlipper) findViewById(R.id.vendor_flipper);
		TextView tv = (TextView) findViewById(R.id.Search_Noresults);
		if (resultCount == 0) {
			vf.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
		} else {
			vf.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
		}
	}

	private void launchGetSubcategories(final boolean fresh) {
		// A fetch still running, such as the first load under a refresh, is cancelled first.
		cancelTasks(false);
		// fresh reaches Preferences; true only for refresh.
		task = new GetSubcategoriesTask(
				new WeakReference<SubcategoriesSetter>(this),
				Importing.IN_CATEGORY_TYPE_BUSINESSAREA, new Preferences(this, fresh))
				.getAndSetManager(Constants.MAX_ATTEMPTS, new WeakReference<>(this),
						true);
		// hide noresults if visible
		TextView tv = (TextView) findViewById(R.id.Search_Noresults);
		// Hides a leftover no-results label while the new fetch runs.
		if (tv != null)
			tv.setVisibility(View.GONE);
		task.execute(true);

	}

	@Override
	public void onRefreshRequested() {
		launchGetSubcategories(true);
	}

	@Override
	public void cancelTasks(boolean showNoresults) {
		if (task != null)
			task.cancelTask();
		// No-results is shown only if nothing has loaded yet, so earlier results stay visible
		// after a cancel.
		if (showNoresults && oneRowData.isEmpty())
			setVisibility(0);
	}

	@Override
	public void onTabbedPause() {

	}

	/**
	 * Instead of finishing, Back switches the hosting TabHost to tab 0, which requires a parent
	 * activity holding android.R.id.tabhost.
	 */
	@Override
	public void onBackPressed() {
		((TabHost) getParent().findViewById(android.R.id.tabhost))
				.setCurrentTab(0);
	}

	@Override
	protected void onTabbedResume() {
	}

}
