/*
 * Shows the industry subcategories as a list and opens AppsListing for the row tapped. onCreate
 * binds an adapter to the oneRowData list and starts a GetSubcategoriesTask. The results come back
 * through notifyUpdated, which sorts them and refills that same list so the adapter sees them. A
 * menu refresh runs the same fetch with nocache set, and cancelTasks stops whichever fetch the
 * task field holds.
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

public class Industry extends TitleBarActivity implements SubcategoriesSetter {

	private OneRowListAdapterNoImage adapter;
	/**
	 * Shared with the adapter and read by the click listener, so it is only cleared and refilled,
	 * never replaced.
	 */
	private ArrayList<OneRowListData> oneRowData = new ArrayList<OneRowListData>();
	private AsyncTaskManager<Exporting> task = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.solutiontype_business_industry);
		this.adapter = new OneRowListAdapterNoImage(this,
				R.layout.welter_one_row_no_image, this.oneRowData);
		this.initComponents();
		// Unlike a refresh, the first load passes nocache as false.
		this.launchGetSubcategories(false);
	}

	private void initComponents() {
		ListView lv = (ListView) findViewById(R.id.SolutionTypeList);
		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent(Industry.this, AppsListing.class);
				// The category goes out as a string, the same category number that
				// launchGetSubcategories gives to GetSubcategoriesTask.
				i.putExtra("category", String.valueOf(Importing.IN_CATEGORY_TYPE_INDUSTRY));
				// position indexes oneRowData directly, which works because this same list backs the
				// adapter.
				i.putExtra("subcategoryId",
						oneRowData.get(position).getSubcategoryId());
				i.putExtra("categoryString", oneRowData.get(position)
						.getDescription());
				startActivity(i);
			}
		});
	}

	/**
	 * A null result keeps the old rows and only shows the no-results text. Otherwise the rows are
	 * sorted by OneRowListData's natural order, and an empty result both clears the rows and shows
	 * the no-results text.
	 */
	public void notifyUpdated(ArrayList<OneRowListData> data, int categoryType) {
		if (data == null) {
			setVisibility(0);
		} else {
			Collections.sort(data);
			setVisibility(data.size());
			oneRowData.clear();
			oneRowData.addAll(data);
			adapter.notifyDataSetChanged();
		}
	}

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

	private void launchGetSubcategories(boolean nocache) {
		// A fetch still running, such as the first load under a refresh, is cancelled first.
		cancelTasks(false);
		// The activity is handed over only as WeakReferences, so a running task does not keep it
		// reachable.
		task = new GetSubcategoriesTask(
				new WeakReference<>(this), Importing.IN_CATEGORY_TYPE_INDUSTRY,
				new Preferences(this, nocache)).getAndSetManager(Constants.MAX_ATTEMPTS,
				new WeakReference<>(this), true);
		// No-results text left from an earlier empty result is hidden while the new fetch runs.
		View tv = findViewById(R.id.Search_Noresults);
		if (tv != null)
			tv.setVisibility(View.GONE);
		task.execute(true);
	}

	public void onRefreshRequested() {
		launchGetSubcategories(true);
	}

	@Override
	public void cancelTasks(boolean showNoresults) {
		if (task != null)
			task.cancelTask();
		// The screen switches to the no-results text only when asked, as by a cancelled progress
		// dialog, and only when no rows are already shown.
		if (showNoresults && oneRowData.isEmpty())
			setVisibility(0);
	}

	@Override
	public void onTabbedPause() {
	}

	@Override
	protected void onTabbedResume() {
	}

	@Override
	public void onBackPressed() {
		// Back switches the parent's TabHost to its first tab instead of closing, so this activity
		// must run inside a tab host.
		TabHost th = (TabHost) getParent().findViewById(android.R.id.tabhost);
		th.setCurrentTab(0);
	}
}
