/*
 * Loads a list of apps from the web service in one of three modes, chosen by the constructor used:
 * a special list by listType, the solutions of a category's subcategory, or a text search.
 * doInBackground picks the request from which of subcategoryId and searchText are set.
 * onPostExecute turns each returned row into a ThreeRowListData for a ThreeRowListDataSetter.
 * Failures go through the shared AsyncTaskManager, which retries with copies from getTask(true)
 * and gives the setter null only once every attempt has failed.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.data.ThreeRowListData;
import com.sap.sapstore.http.PostClientRequest;
import com.sap.sapstore.setter.ProgressSetter;
import com.sap.sapstore.setter.ThreeRowListDataSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GetSpecialListTask extends AsyncTask<Void, Void, Exporting> implements StoreTaskInterface<Exporting> {

	private WeakReference<ThreeRowListDataSetter> setter;
	/**
	 * Stays 0 in the category and search modes, yet it is still passed to the setter with every
	 * result.
	 */
	private int listType; 
	private Preferences preferences;
	private String category = null;
	private String subcategoryId = null;
	private String searchText = null;
	private AsyncTaskManager<Exporting> taskManager;

	public GetSpecialListTask(WeakReference<ThreeRowListDataSetter> setter, int listType, Preferences preferences) {
		this.setter = setter;
		this.listType = listType;
		this.preferences = preferences;
	}

	public GetSpecialListTask(WeakReference<ThreeRowListDataSetter> setter, String category, String subcategoryId, Preferences preferences) {
		this.setter = setter;
		this.category = category;
		this.subcategoryId = subcategoryId;
		this.preferences = preferences;
	}

	public GetSpecialListTask(WeakReference<ThreeRowListDataSetter> setter, String searchText, Preferences preferences) {
		this.setter = setter;
		this.searchText = searchText;
		this.preferences = preferences;
	}

	/**
	 * Copies every mode field so that a retry sends the same request and reports to the same
	 * manager.
	 */
	private GetSpecialListTask(WeakReference<ThreeRowListDataSetter> setter, String category, String subcategoryId, Preferences preferences, int listType, String searchText, AsyncTaskManager<Exporting> taskManager) {
		this.setter = setter;
		this.listType = listType; 
		this.preferences = preferences;
		this.category = category;
		this.subcategoryId = subcategoryId;
		this.searchText = searchText;
		this.taskManager = taskManager;
	}

	@Override
	public AsyncTaskManager<Exporting> getAndSetManager(int maxAttempts, WeakReference<ProgressSetter> progressSetter, boolean showModalProgressBar) {
		taskManager = new AsyncTaskManager<Exporting>(new WeakReference<StoreTaskInterface<Exporting>>(this), progressSetter, maxAttempts, showModalProgressBar);
		
		return taskManager;
	}

	@Override
	protected void onPostExecute(Exporting result) {
		// notifyResult(false) may already have started the next attempt; it returns true only when
		// no attempts are left.
		if (result == null) {
			boolean cancelled = taskManager.notifyResult(false);
			if (cancelled && setter.get() != null) {
				setter.get().notifyUpdated(null, listType);
			}
		} else {
			taskManager.notifyResult(true);

			ArrayList<ThreeRowListData> data = getAppList(result);

			if (setter.get() != null) {
				setter.get().notifyUpdated(data, listType);
			}
		}
	}

	/**
	 * A response without EXPORTING or without the row list gives null, while a present but empty
	 * row list gives an empty list. For example, 3 rows give 3 entries in the same order, each
	 * with two fields left null.
	 */
	private ArrayList<ThreeRowListData> getAppList(Exporting result) {
		ArrayList<ThreeRowListData> res = new ArrayList<ThreeRowListData>();
		if (result.EXPORTING != null && result.EXPORTING.OUT_SOLUTION_DETAILS != null) {
			for (HashMap<String, Object> i : result.EXPORTING.OUT_SOLUTION_DETAILS) {
				ThreeRowListData d = new ThreeRowListData(
						(String) i.get("PARTNER_NAME"),
						(String) i.get("APP_NAME"), 
						(String) i.get("RATING"),
						(String) i.get("PRICE_AMT"), 
						null, 
						null,
						(String) i.get("APP_LOGO"), 
						(String) i.get("NO_OF_REVIEWS"),
						(String) i.get("PRODUCT_PPMS_KEY"));
				res.add(d);
			}
		} else {
			res = null;
		}
		return res;
	}

	@Override
	protected Exporting doInBackground(Void... params) {
		boolean androidOnlySetting = preferences.isAndroidOnly();

		Importing req = new Importing();
		// Neither subcategoryId nor searchText set means a special list, and exactly one set
		// selects that mode. If both are set, null is returned without a request, and the manager
		// counts it as a failed attempt.
		if (subcategoryId == null && searchText == null) {
			req.setGetSpecialListApps(listType, Constants.getCountryCode(), androidOnlySetting, Constants.getLanguageCode());
		} else if (subcategoryId != null && searchText == null) {
			// category must be a decimal number string such as "12"; this parse runs outside the
			// try below.
			req.setGetAllSolutionsForSelectedSubCategory(Integer.parseInt(category), subcategoryId, Constants.getCountryCode(), androidOnlySetting);
		} else if (subcategoryId == null && searchText != null) {
			req.setGetSearchApps(searchText, Constants.getCountryCode(), androidOnlySetting);
		} else {
			return null;
		}

		Exporting result = null;
		try {
			result = new PostClientRequest<Exporting>(true, preferences).exec(req, Exporting.class, preferences.isUseWebserviceCachingRead(), preferences.isUseWebserviceCachingWrite());
		} catch (Exception e) {
			Log.i("Special list retrieving failed", (e.getMessage() == null) ? "no message" : e.getMessage());
		}
		return result;
	}

	@Override
	public AsyncTask<Void, Void, Exporting> getTask(boolean clone) {
		GetSpecialListTask task;
		if (clone) {
			// Each retry gets its own copy of the preferences while it shares the setter and the
			// manager.
			Preferences newpref = preferences.clone();
			task = new GetSpecialListTask(setter, category, subcategoryId, newpref, listType, searchText, taskManager);
		} else {
			task = this;
		}

		return task;
	}

}
