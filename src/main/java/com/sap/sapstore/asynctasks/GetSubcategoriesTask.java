/*
 * Loads the subcategories of one category type from the web service and passes them, as
 * OneRowListData items, together with that type to a SubcategoriesSetter. getAndSetManager must
 * run before execution so that onPostExecute can report to taskManager. The manager retries failed
 * attempts with copies from getTask(true), and the setter gets null only after the last attempt
 * fails.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.OneRowListData;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.http.PostClientRequest;
import com.sap.sapstore.setter.ProgressSetter;
import com.sap.sapstore.setter.SubcategoriesSetter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GetSubcategoriesTask extends AsyncTask<Void, Void, Exporting> implements StoreTaskInterface<Exporting> {

	private WeakReference<SubcategoriesSetter> setter;
	/**
	 * Final, and handed back with every result, including the null sent after all attempts have
	 * failed.
	 */
	private final int categoryType;
	private int attempt;
	private Preferences preferences;
	private AsyncTaskManager<Exporting> taskManager;


	public GetSubcategoriesTask(WeakReference<SubcategoriesSetter> setter, int categoryType, Preferences preferences) {
		this.setter = setter;
		this.categoryType = categoryType;
		this.preferences = preferences;
	}

	/**
	 * Retry copy with the same setter, type and preferences, and the shared manager so that the
	 * attempt count continues.
	 */
	private GetSubcategoriesTask(WeakReference<SubcategoriesSetter> setter, int attempt, int categoryType, Preferences preferences, AsyncTaskManager<Exporting> taskManager) {
		this(setter, categoryType, preferences);
		this.taskManager = taskManager;
	}

	@Override
	protected void onPostExecute(Exporting result) {
		if (result == null) {
			boolean cancelled = taskManager.notifyResult(false);
			if (cancelled && setter.get() != null) {
				setter.get().notifyUpdated(null, categoryType);
			}
		} else {
			// Cancels the pending timeout and resets the progress display before the data is
			// handed out.
			taskManager.notifyResult(true);

			ArrayList<OneRowListData> data = getSubcategoryList(result);

			if (setter.get() != null) {
				setter.get().notifyUpdated(data, categoryType);
			}
		}
	}

	/**
	 * A missing EXPORTING or a missing subcategory list gives null, while an empty list gives an
	 * empty result. Each row maps CATEGORY, PARTNER_LOGO, SUB_CATEGORY_ID and DESCRIPTION, in that
	 * order.
	 */
	private ArrayList<OneRowListData> getSubcategoryList(Exporting result) {
		ArrayList<OneRowListData> res = new ArrayList<OneRowListData>();

		if (result.EXPORTING != null && result.EXPORTING.OUT_SUBCATEGORY_SEARCH != null) {
			for (HashMap<String, Object> i : result.EXPORTING.OUT_SUBCATEGORY_SEARCH) {
				OneRowListData d = new OneRowListData(
						(String) i.get("CATEGORY"), 
						(String) i.get("PARTNER_LOGO"), 
						(String) i.get("SUB_CATEGORY_ID"), 
						(String) i.get("DESCRIPTION"));
				res.add(d);
			}
		} else {
			res = null;
		}

		return res;
	}

	@Override
	protected Exporting doInBackground(Void... params) {
		Importing req = new Importing();

		req.setGetAllSubcategoriesForACategory(categoryType, Constants.getCountryCode(), preferences.isAndroidOnly(), Constants.getLanguageCode());

		Exporting result = null;
		try {
			// Exceptions are logged and leave result null, which onPostExecute counts as a failed
			// attempt.
			result = new PostClientRequest<Exporting>(true, preferences).exec(req, Exporting.class, preferences.isUseWebserviceCachingRead(), preferences.isUseWebserviceCachingWrite());
		} catch (Exception e) {
			Log.i("getting all subcategories failed", (e.getMessage() == null) ? "no message" : e.getMessage());
		}
		return result;
	}

	@Override
	public AsyncTask<Void, Void, Exporting> getTask(boolean clone) {
		// A new instance is made for each retry, as an AsyncTask can execute only once.
		return clone ? new GetSubcategoriesTask(setter, attempt, categoryType, preferences, taskManager) : this;
	}

	@Override
	public AsyncTaskManager<Exporting> getAndSetManager(int maxAttempts, WeakReference<ProgressSetter> progressSetter, boolean showModalProgressBar) {
		taskManager = new AsyncTaskManager<Exporting>(new WeakReference<StoreTaskInterface<Exporting>>(this), progressSetter, maxAttempts, showModalProgressBar);

		return taskManager;
	}

}
