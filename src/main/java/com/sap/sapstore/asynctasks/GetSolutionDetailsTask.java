/*
 * Asks the web service for one solution's details on a background thread and passes the first
 * detail row to a SolutionDetailsSetter on the UI thread. getAndSetManager must be called before
 * the task runs, because onPostExecute reports every outcome to taskManager. The manager runs
 * getTask(false) first and getTask(true) for each retry, and it keeps one attempt count across all
 * copies. On a failed request the setter hears nothing until the manager reports that the last
 * attempt has failed.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.Exporting;
import com.sap.sapstore.data.Importing;
import com.sap.sapstore.data.Preferences;
import com.sap.sapstore.http.PostClientRequest;
import com.sap.sapstore.setter.ProgressSetter;
import com.sap.sapstore.setter.SolutionDetailsSetter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class GetSolutionDetailsTask extends AsyncTask<Void, Void, Exporting> implements StoreTaskInterface<Exporting> {

	private WeakReference<SolutionDetailsSetter> setter;
	private String id;
	private Preferences preferences;
	private AsyncTaskManager<Exporting> taskManager;
	
	public GetSolutionDetailsTask(WeakReference<SolutionDetailsSetter> setter, String id, Preferences preferences) {
		this.setter = setter;
		this.id = id;
		this.preferences = preferences;
	}

	/**
	 * Used only for retries, so each copy reports to the same manager and the attempt count
	 * carries on.
	 */
	private GetSolutionDetailsTask(WeakReference<SolutionDetailsSetter> setter, String id, AsyncTaskManager<Exporting> taskManager, Preferences preferences) {
		this(setter, id, preferences);
		this.taskManager = taskManager;
	}
	
	@Override
	protected void onPostExecute(Exporting result) {
		if (result == null) {
			boolean cancelled = taskManager.notifyResult(false);
			// After the last failed attempt the setter gets null, as for an answer without details.
			if (cancelled && setter.get() != null) {
				setter.get().notifyUpdated(null);
			}
		} else {
			// Cancels the pending timeout and resets the progress display before the map is handed
			// out.
			taskManager.notifyResult(true);

			HashMap<String, Object> map = getAppDetails(result);
			if (setter.get() != null) {
				setter.get().notifyUpdated(map);
			}
		}
	}
	
	private HashMap<String, Object> getAppDetails(Exporting result) {
		// Only the first row is used. A missing EXPORTING or a missing or empty list gives a null map.
		return (result.EXPORTING != null && result.EXPORTING.OUT_SOLUTION_DETAILS != null && !result.EXPORTING.OUT_SOLUTION_DETAILS.isEmpty()) ? result.EXPORTING.OUT_SOLUTION_DETAILS.get(0) : null;
	}

	@Override
	protected Exporting doInBackground(Void... params) {
		Importing req = new Importing();
		req.setGetSolutionDetails(id, Constants.getCountryCode(), Constants.getLanguageCode());
		
		Exporting result = null;
		try {
			// Any exception, including a failed connection, is logged and leaves result null,
			// which onPostExecute counts as a failed attempt.
			result = new PostClientRequest<Exporting>(true, preferences).exec(req, Exporting.class, preferences.isUseWebserviceCachingRead(), preferences.isUseWebserviceCachingWrite());
		} catch (Exception e) {
			Log.i("appdetails retrieving failed", (e.getMessage() == null) ? "no message" : e.getMessage());
		}
		return result;
	}

	@Override
	public AsyncTask<Void, Void, Exporting> getTask(boolean clone) {
		// A copy is needed for a retry because an AsyncTask instance can execute only once.
		return clone ? new GetSolutionDetailsTask(setter, id, taskManager, preferences) : this;
	}

	@Override
	public AsyncTaskManager<Exporting> getAndSetManager(int maxAttempts, WeakReference<ProgressSetter> progressSetter, boolean showModalProgressBar) {
		taskManager = new AsyncTaskManager<Exporting>(new WeakReference<StoreTaskInterface<Exporting>>(this), progressSetter, maxAttempts, showModalProgressBar);
		
		return taskManager;
	}

}
