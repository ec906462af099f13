package com.sap.sapstore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.adapters.OneRowWithImageListAdapter;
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
 * Vendor Activity. Used to create ListView of Vendor's data <br>
 * Using XML file "vendor.xml" for Layout
 * 
 * @see OneRowWithImageListAdapter
 */
public class Vendor extends TitleBarActivity implements SubcategoriesSetter{

	private ArrayList<OneRowListData> vendorList = new ArrayList<OneRowListData>();
	private OneRowWithImageListAdapter vendorAdapter;
	private ListView lv;
	private AsyncTaskManager<Exporting> task = null;

	/**
	 * On creating activity, create set layout adapter from "vendor.xml" file
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vendor);

		// The adapter must exist before initComponents attaches it to the list view. vendorList is
		// created with the field so it can back the adapter here.
		vendorAdapter = new OneRowWithImageListAdapter(
				Vendor.this,
				R.layout.welter_one_row_with_image,
				vendorList,
				Constants.getPreference("wenserviceUsernamePref", this),
				Constants.getPreference("webservicePasswordPref", this));
		initComponents();
		launchGetSubcategories(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	private void initComponents() {
		lv = (ListView) findViewById(R.id.VendorList);
		lv.setAdapter(vendorAdapter);
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Vendor.this, AppsListing.class);
				// The category goes as a string, the same number used in
				// launchGetSubcategories to fetch these rows.
				intent.putExtra("category", String.valueOf(Importing.IN_CATEGORY_TYPE_VENDOR));
				intent.putExtra("subcategoryId", vendorList.get(position).getSubcategoryId());
				intent.putExtra("categoryString", vendorList.get(position).getDescription());
				startActivity(intent);
			}
		});
	}

	//Animating the different launching activities:
	protected Animation inFromRightAnimation() {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
		);
		inFromRight.setDuration(100);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	protected Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
		);
		outtoLeft.setDuration(100);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	protected Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
		);
		inFromLeft.setDuration(100);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	protected Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
		);
		outtoRight.setDuration(100);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Interfaces method implementation 
	 */
	@Override
	public void notifyUpdated(ArrayList<OneRowListData> data, int categoryType) {
		if(data == null)
			setVisibility(0);
		else{
			// The caller's list is sorted in place by the natural order of OneRowListData, then
			// copied into vendorList.
			Collections.sort(data);
			setVisibility(data.size());
			vendorList.clear();
			vendorList.addAll(data);
			vendorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Set Visibility of ListView and No Results TextView according to length of ArrayList
	 * @param l: Length of Data, in case of zero data display "No result found"
	 */
	private void setVisibility(int l) {
		ListView lv = (ListView)findViewById(R.id.VendorList);
		TextView nosols = (TextView)findViewById(R.id.Search_Noresults);
		if(l==0) {
			lv.setVisibility(View.GONE);
			nosols.setVisibility(View.VISIBLE);
		}
		else {
			lv.setVisibility(View.VISIBLE);
			nosols.setVisibility(View.GONE);
		}
	}

	/**
	 * For getting and Setting Async Task Manager for Subcategories Task.
	 * @param nocache: To set preferences for using cache data 
	 * @see  AsyncTaskManager
	 */
	private void launchGetSubcategories(boolean nocache) {		
		// The task is kept so cancelTasks can stop it; only the latest one is held, so a fetch
		// still running is cancelled first.
		cancelTasks(false);
		task = new GetSubcategoriesTask(new WeakReference<>(this), Importing.IN_CATEGORY_TYPE_VENDOR, new Preferences(this, nocache)).getAndSetManager(Constants.MAX_ATTEMPTS, new WeakReference<>(this), true);
		// Any earlier "no results" text is hidden while the fetch runs.
		TextView nosols = (TextView)findViewById(R.id.Search_Noresults);
		if(nosols != null)
			nosols.setVisibility(View.GONE);		
		task.execute(true);
	}

	/**
	 * Called on Refresh in the options menu
	 */
	@Override
	public void onRefreshRequested() {
		launchGetSubcategories(true);
	}

	@Override
	public void cancelTasks(boolean immediateResults) {
		if(task != null)
			task.cancelTask();
		// Only when immediate results are wanted and nothing is loaded does the empty-result text
		// replace a blank list.
		if(immediateResults && vendorList.isEmpty())
			setVisibility(0);
	}

	@Override
	public void onTabbedPause() {

	}

	@Override
	protected void onTabbedResume() {

	}

	/**
	 * On back button pressed
	 */
	@Override
	public void onBackPressed() {
		// The parent must hold the tabhost. Back switches to the first tab instead of finishing.
		TabHost tabHost = (TabHost)getParent().findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
	}
}
