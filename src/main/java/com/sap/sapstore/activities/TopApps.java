package com.sap.sapstore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.adapters.ThreeRowListAdapter;
import com.sap.sapstore.asynctasks.AsyncTaskManager;
import com.sap.sapstore.asynctasks.GetSpecialListTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.data.ThreeRowListData;
import com.sap.sapstore.setter.ThreeRowListDataSetter;
import com.sap.sapstore.uielements.SegmentedRadioGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Top Apps Activity. Used to create ListView of Top Apps, Whats New and Recommended Apps. 
 * <br>Using XML file "topapps.xml" for Layout
 * @see SegmentedRadioGroup
 * @see ThreeRowListAdapter
 */
public class TopApps extends TitleBarActivity implements ThreeRowListDataSetter{

	private ArrayList<ThreeRowListData> topappsList;
	private ThreeRowListAdapter topappsAdapter;
	private SegmentedRadioGroup selectorRadios;
	private ListView lv;	
	/**
	 * 0 = top seller, 1 = whats new, 2 = recommended; getRequestMode turns this into the request
	 * mode.
	 */
	private int currentBrowseMode = 0;
	private AsyncTaskManager<Exporting> task = null;


	/**
	 * On creating activity, initialize TopAppsMode and set Layout from "topapps.xml" file
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.topapps);
		initTopAppsMode();
		launchGetList(false);
	}


	/**
	 * Initialize TopApps layout  
	 */
	private void initTopAppsMode() {		
		
		String username = Constants.getPreference("wenserviceUsernamePref", this);
		String password = Constants.getPreference("webservicePasswordPref", this);
		
		lv = (ListView)findViewById(R.id.TopAppsList);
		topappsList = new ArrayList<ThreeRowListData>();
		topappsAdapter = new ThreeRowListAdapter(TopApps.this, R.layout.welter_three_row_with_image, topappsList, username, password);
		lv.setAdapter(topappsAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View v,
					int position, final long id) {
				final Intent intent = new Intent(TopApps.this, AppInfos.class);
				String appid;
				// 0 = top seller, 1 = whats new, 2 = recommended
				switch(currentBrowseMode){
	    		case 0:
	    			appid = topappsList.get(position).getID();
	    			break;
	    		case 1:
	    			appid = topappsList.get(position).getID();
	    			break;
	    		case 2:
	    			appid = topappsList.get(position).getID();
	    			break;
	    		default:
	    			appid = "1";
	    		}
				// The running fetch is cancelled before leaving for AppInfos.
				cancelTasks(false);
				intent.putExtra("appID", appid);
				startActivity(intent);
			}
		});
		
		selectorRadios = (SegmentedRadioGroup) findViewById(R.id.segment_text);
		// Checking the first tab before the listener is registered keeps this selection from
		// starting a second fetch next to the one in onCreate.
		selectorRadios.check(R.id.button_topseller);
		registerTopappsModeListeners();

	}
	
	/**
	 * Register listeners to check which tab was pressed(Top seller,Recommended or Whats new)
	 *<p>  Get data according to selected tab
	 */
	private void registerTopappsModeListeners() {
		
		selectorRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			/**
			 * If checked( called on selecting Top Apps/Recommended/Whats New) 
			 * @param checkedId: RadioButton view id
			 */
			public void onCheckedChanged(RadioGroup group, int checkedId) {
					
				onTabbedPause();
				// The old tab's rows are cleared at once so they are not shown while the new mode
				// loads.
				topappsList.clear();
				topappsAdapter.clear();
				topappsAdapter.notifyDataSetChanged();
					
					switch(checkedId){
					case R.id.button_topseller:
						currentBrowseMode = 0;
						break;
					case R.id.button_whatsnew:
						currentBrowseMode = 1;
		    			break;
					case R.id.button_recommended:
						currentBrowseMode = 2;
		    			break;
					}	
					
					// The previous tab's "no results" text is hidden until the new list arrives.
					TextView nosols = (TextView)findViewById(R.id.Search_Noresults);
					if(nosols != null)
						nosols.setVisibility(View.GONE);
				
					launchGetList(false);
			}
		});
		
	}
	
	/**
	 * Interface method implementation 
	 */
	public void notifyUpdated(ArrayList<ThreeRowListData> data, int listType) {
		// A null result shows the "no results" text, the same as an empty list.
		if(data == null)
			setVisibility(0);
		else{
			// The adapter was built over topappsList, so the rows added here are the ones it
			// shows; notifyDataSetChanged then redraws them.
			topappsList.clear();
			topappsAdapter.clear();
			topappsList.addAll(data);
			topappsAdapter.notifyDataSetChanged();
			setVisibility(data.size());
		}
	}

	/**
	 * Set Visibility of ListView and No Results TextView according to length of ArrayList
	 * @param l: Length of Data, in case of zero data display "No result found"
	 */
	private void setVisibility(int l) {
		
		TextView nosols = (TextView)findViewById(R.id.Search_Noresults);
		ListView tal = (ListView)findViewById(R.id.TopAppsList);
		if(l==0) {
			nosols.setVisibility(View.VISIBLE);
			tal.setVisibility(View.GONE);
		}
		else {
			nosols.setVisibility(View.GONE);
			tal.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * For getting and Setting Async Task Manager for Special List Tasks.
	 * @param nocache: To set preferences for using cache data 
	 * @see  AsyncTaskManager
	 */
	private void launchGetList(boolean nocache) {
		// The previous fetch is cancelled first, so only the latest one fills the list.
		cancelTasks(false);
		task = new GetSpecialListTask(new WeakReference<ThreeRowListDataSetter>(this), getRequestMode(), new Preferences(this, nocache)).getAndSetManager(Constants.MAX_ATTEMPTS, new WeakReference<>(this), true);
		task.execute(true);
	}
	
	/**
	 * Request mode coorsponding to selected tab
	 * @return current mode (Top seller,Recommended,Whats New)
	 */
	private int getRequestMode() {
		// Maps the tab index to the request mode sent to GetSpecialListTask: 0 (top seller) gives
		// 1, 1 (whats new) gives 3, 2 (recommended) gives 2; any other index gives -1.
		int current = -1;
		switch(currentBrowseMode){
		case 0:
			current = Importing.IN_LISTING_TYPE_TOPSELLER;
			break;
		case 1:
			current = Importing.IN_LISTING_TYPE_WHATSNEW;
			break;
		case 2:
			current = Importing.IN_LISTING_TYPE_RECOMMENDED;
			break;
		}
		return current;
	}	
	
	/**
	 * Called on Refresh in the options menu
	 */
	public void onRefreshRequested() {
		// Refresh bypasses the cache; the other fetches allow it.
		launchGetList(true);		
	}

	/**
	 * Interface method implementation. Cancel asyc task
	 */
	public void cancelTasks(boolean immediateResults) {
		if(task!=null)
			task.cancelTask();
		// Only when the caller wants immediate results and nothing is loaded is the empty-result
		// text shown in place of a blank list.
		if(immediateResults && topappsList.isEmpty())
			setVisibility(0);
	}

	/**
	 * On switching to other tab
	 */
	public void onTabbedPause() {
	}

	/**
	 * On tab resume
	 */
	@Override
	protected void onTabbedResume() {
		launchGetList(false);		
	}
	/**
	 * On back button pressed
	 */
	@Override
	public void onBackPressed() {
		// This activity must run inside a parent that holds the tabhost. Back switches to the
		// first tab instead of finishing.
		TabHost tabHost = (TabHost)getParent().findViewById(android.R.id.tabhost);
		tabHost.setCurrentTab(0);
	}
}
