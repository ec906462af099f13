/*
 * Runs the home tab. Four buttons switch the parent TabHost to tabs 1 to 4, and a CoverFlow
 * gallery shows the "what's new" list. onTabbedResume and refresh both go through execWS, which
 * cancels any running fetch, shows the progress panel and starts GetSpecialListTask. notifyUpdated
 * sets up the CoverFlow on first use, refills featuredList, selects its middle item and switches
 * between progress and gallery. onCreate also sets the FileIO cache directory and the telephony
 * manager in Constants, static state used outside this class.
 */
package com.sap.sapstore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.asynctasks.AsyncTaskManager;
import com.sap.sapstore.asynctasks.GetSpecialListTask;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.common.ImageDownloader;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.FileIO;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.data.ThreeRowListData;
import com.sap.sapstore.gallery.CoverFlow;
import com.sap.sapstore.setter.ThreeRowListDataSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity that maintains the home tab of the SAP Store application. The
 * CoverFlow is displayed on the top. On the bottom, there are four buttons with
 * different categories (Top solutions, Business Areas, Industries and
 * Providers).
 */
public class HomeScreenActivity extends TitleBarActivity implements
		ThreeRowListDataSetter {

	/**
	 * The ImageAdapter displays this list and the listeners index into it, so it is refilled in
	 * place.
	 */
	private ArrayList<ThreeRowListData> featuredList = new ArrayList<ThreeRowListData>();
	// CoverFlow element
	private CoverFlow coverFlow;
	private ImageAdapter featuredListAdapter;
	/**
	 * Set to null after cancelling, so a second cancel does nothing.
	 */
	private AsyncTaskManager<Exporting> taskManager = null;
	/**
	 * Ensures initCoverFlow runs at most once, on the first result or the first cancel that shows
	 * the empty state.
	 */
	private boolean coverFlowInitialized = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Points FileIO at the app cache directory, a static setting that other code depends on.
		FileIO.setDir(getCacheDir().getAbsolutePath());
		// set the telephony manager for all the activities
		Constants.setTelephonyManager((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		// Only the buttons are wired here; the CoverFlow waits for init.
		initStaticContent();
	}

	/**
	 * Initializes the static parts of the activity.
	 */
	private void initStaticContent() {
		ImageButton topsolButton = (ImageButton) findViewById(R.id.home_button_top);
		LinearLayout topsolButtonLayout = (LinearLayout) findViewById(R.id.home_button_top_layout);
		ImageButton businessButton = (ImageButton) findViewById(R.id.home_button_business);
		LinearLayout businessButtonLayout = (LinearLayout) findViewById(R.id.home_button_business_layout);
		ImageButton industryButton = (ImageButton) findViewById(R.id.home_button_industry);
		LinearLayout industryButtonLayout = (LinearLayout) findViewById(R.id.home_button_industry_layout);
		ImageButton providersButton = (ImageButton) findViewById(R.id.home_button_providers);
		LinearLayout providersButtonLayout = (LinearLayout) findViewById(R.id.home_button_providers_layout);

		// initialize onclicklisteners for all four buttons
		final View.OnClickListener topTabListener = new View.OnClickListener() {
			// Tab index 1 in the parent's TabHost, which requires this activity to be hosted
			// inside that tab activity.
			@Override
			public void onClick(final View v) {
				((TabHost) getParent().findViewById(android.R.id.tabhost))
						.setCurrentTab(1);
			}
		};

		final View.OnClickListener businessTabListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((TabHost) getParent().findViewById(android.R.id.tabhost))
						.setCurrentTab(2);
			}
		};

		final View.OnClickListener industryTabListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((TabHost) getParent().findViewById(android.R.id.tabhost))
						.setCurrentTab(3);
			}
		};

		final View.OnClickListener providersTabListener = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				((TabHost) getParent().findViewById(android.R.id.tabhost))
						.setCurrentTab(4);
			}
		};

		// Both the icon button and its surrounding layout get the same listener, so a tap on
		// either switches tabs.
		topsolButton.setOnClickListener(topTabListener);
		topsolButtonLayout.setOnClickListener(topTabListener);
		businessButton.setOnClickListener(businessTabListener);
		businessButtonLayout.setOnClickListener(businessTabListener);
		industryButton.setOnClickListener(industryTabListener);
		industryButtonLayout.setOnClickListener(industryTabListener);
		providersButton.setOnClickListener(providersTabListener);
		providersButtonLayout.setOnClickListener(providersTabListener);
	}

	/**
	 * Initializes the CoverFlow component.
	 */
	private void initCoverFlow() {
		coverFlow = (CoverFlow) findViewById(R.id.CoverFlowElement);

		featuredListAdapter = new ImageAdapter(this, 0, featuredList);
		coverFlow.setAdapter(featuredListAdapter);
		// A negative spacing makes neighbouring images overlap by 25 pixels.
		coverFlow.setSpacing(-25);
		// Requested while featuredList is still empty; notifyUpdated sets the real selection
		// later.
		coverFlow.setSelection(2, true);
		coverFlow.setAnimationDuration(1000);
		coverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(final AdapterView<?> parent,
					final View view, final int position, long id) {
				// Selecting an item keeps the app-name label under the gallery in step with it.
				ThreeRowListData t = featuredList.get(position);
				setCoverFlowText(t);
			}

			@Override
			public void onNothingSelected(final AdapterView<?> parent) {

			}
		});

		coverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View v,
					final int position, final long id) {

				// Only a click on the item that is already selected opens its details; a click on
				// any other item starts nothing here.
				if (v.isSelected()) {
					Intent intent = new Intent(HomeScreenActivity.this,
							AppInfos.class);
					intent.putExtra("appID", featuredList
							.get(position).getID());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Displays the application name as TextView under the CoverFlow.
	 */
	private void setCoverFlowText(ThreeRowListData t) {
		TextView app = (TextView) findViewById(R.id.Welter_Coverflow_Appname);
		app.setText(t.getAppTitle());
	}

	public void setThreeRowListData(final ArrayList<ThreeRowListData> data,
			int listType) {

	}

	@Override
	public void notifyUpdated(final ArrayList<ThreeRowListData> data,
			int listType) {
		if (data == null) {
			// A null result still initializes the CoverFlow but leaves the progress panel showing
			// instead of the gallery.
			init();
			setVisibility(false);
		} else {
			// init must run first because featuredListAdapter is null until initCoverFlow has
			// built it.
			init();
			featuredList.clear();
			featuredList.addAll(data);
			featuredListAdapter.notifyDataSetChanged();
			// Selects the middle item: 7 items give index 3, and 1 item gives index 0.
			coverFlow.setSelection(featuredList.size() / 2);
			// An empty result keeps the progress panel showing, just like a null result.
			setVisibility(data.size() != 0);
		}
	}

	/**
	 * false shows the progress panel and hides the gallery and its label; true does the reverse.
	 */
	private void setVisibility(boolean results) {
		RelativeLayout pb = (RelativeLayout) findViewById(R.id.home_coverflow_progress);
		CoverFlow cv = (CoverFlow) findViewById(R.id.CoverFlowElement);
		TextView tv = (TextView) findViewById(R.id.Welter_Coverflow_Appname);
		if (results) {
			pb.setVisibility(View.GONE);
			cv.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
		} else {
			pb.setVisibility(View.VISIBLE);
			cv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}

	private void init() {
		// coverFlowInitialized guards initCoverFlow so the adapter and listeners are set up once;
		// featuredListAdapter is null until then.
		if (!coverFlowInitialized) {
			coverFlowInitialized = true;
			initCoverFlow();
		}
		// The main layout is made visible on every init, with a null check in case the view is not
		// found.
		LinearLayout ml = (LinearLayout) findViewById(R.id.homescreen_mainlayout);
		if (ml != null)
			ml.setVisibility(View.VISIBLE);
	}

	/**
	 * Launches the asynctask for downloading the CoverFlow.
	 * 
	 * @param listType
	 *            To be able to use several lists types.
	 * @param fresh
	 *            Set to true if the call returns fresh data (no cache).
	 */
	private void launchGetList(final int listType, final boolean fresh) {
		// fresh reaches Preferences and decides whether the cache may be used.
		taskManager = new GetSpecialListTask(
				new WeakReference<ThreeRowListDataSetter>(this), listType,
				new Preferences(this, fresh)).getAndSetManager(Constants.MAX_ATTEMPTS,
				new WeakReference<>(this), false);
		taskManager.execute(true);
	}

	@Override
	public void onRefreshRequested() {
		execWS(true);
	}

	/**
	 * Method that should be called when the tab is clicked.
	 * 
	 * @param fresh
	 *            Set to true if the call returns fresh data (no cache).
	 */
	public void execWS(final boolean fresh) {
		// The running task is cancelled before the progress panel shows and the new task starts,
		// so only the newest fetch is active.
		cancelTasks(false);
		setVisibility(false);
		launchGetList(Importing.IN_LISTING_TYPE_WHATSNEW, fresh);
	}

	@Override
	public void cancelTasks(boolean showNoresults) {
		if (taskManager != null) {
			taskManager.cancelTask();
			taskManager = null;
		}
		// The empty state is shown only if nothing has loaded, and init runs first so the gallery
		// views exist.
		if (showNoresults && featuredList.isEmpty()) {
			init();
			setVisibility(false);
		}
	}

	@Override
	public void onTabbedPause() {
	}

	/**
	 * Builds a fresh ImageView for each position, ignoring recycled views, and the image
	 * downloader fills it in the background.
	 */
	class ImageAdapter extends ArrayAdapter<ThreeRowListData> {

		private Context mContext;
		ImageDownloader imageDownloader;
		int mGalleryItemBackground;

		public ImageAdapter(Context context, int textViewResourceId,
				ArrayList<ThreeRowListData> items) {
			super(context, textViewResourceId, items);
			mContext = context;
			// The downloader comes from ImageDownloader.getImageDownloader rather than being
			// created here.
			imageDownloader = ImageDownloader.getImageDownloader();
		}

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public View getView(final int position, final View view,
				final ViewGroup parent) {
			Log.i("view requested", position + "");
			ThreeRowListData item = getItem(position);
			ImageView imageView = new ImageView(mContext);
			// An item without an image URL gets a bare ImageView with no Gallery layout params.
			if (item.getImgUrl() != null) {
				Log.i("download url", item.getImgUrl());
				// The view is passed through a WeakReference, so the download does not keep a
				// discarded view alive.
				imageDownloader.download(item.getImgUrl(),
						new WeakReference<>(imageView), 90, true,
						new WeakReference<>(null), true);
				// Each image gets a 130 by 130 pixel gallery cell, with the image scaled to fit
				// inside it.
				imageView.setLayoutParams(new Gallery.LayoutParams(130, 130));
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			}
			return imageView;
		}

		/**
		 * Halves the scale per step away from the centre: an offset of 0 gives 1, ±1 gives 0.5 and
		 * ±2 gives 0.25. focused is not used, and the result is always above zero.
		 */
		public float getScale(boolean focused, int offset) {
			/*
			 * Formula: 1 / (2 ^ offset)
			 */
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	@Override
	protected void onTabbedResume() {
		// Each time the tab comes back, the list is fetched again with the cache allowed.
		execWS(false);
	}

}
