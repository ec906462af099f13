package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.common.Constants;
import com.sap.sapstore.setter.ProgressSetter;

import java.lang.ref.WeakReference;

/**
 * Runs a StoreTaskInterface's AsyncTask next to a 10-second TimeoutTask and starts a fresh copy of
 * the task after each failure until maxAttempts is used up.
 */
public class AsyncTaskManager<T> {

	private WeakReference<StoreTaskInterface<T>> task;
	private AsyncTask<Void, Void, T> ast;
	private TimeoutTask timeoutTask = null;
	private int maxAttempts;
	private int currentAttempt;
	private WeakReference<ProgressSetter> progressSetter;
	private boolean showProgressDialog;
	private boolean started;
	private boolean showModalProgressBar;
	
	public AsyncTaskManager(WeakReference<StoreTaskInterface<T>> task, WeakReference<ProgressSetter> progressSetter, int maxAttempts, boolean showModalProgressBar) {
		this.task = task;
		this.progressSetter = progressSetter;
		this.maxAttempts = maxAttempts;
		// The first run counts as attempt 1, so maxAttempts 3 allows two retries.
		currentAttempt = 1;
		this.showModalProgressBar = showModalProgressBar;
	}
	
	public void cancelTask() {
		if (timeoutTask != null) {
			timeoutTask.cancel(true);
		}
		if (ast != null) {
			ast.cancel(true);
		}
	}
	
	public boolean isRunning() {
		return (ast != null && ast.getStatus() == AsyncTask.Status.RUNNING);
	}
	
	/**
	 * Only the first call does anything, because started is never reset; later calls on the same
	 * manager are ignored.
	 */
	public void execute(boolean showProgressDialog) {
		if (!started) {
			started = true;
			execute(false, showProgressDialog);
			if (showProgressDialog && progressSetter.get() != null) {
				progressSetter.get().updateProgress(1, showModalProgressBar);
			}
		}
	}
	
	/**
	 * Retries pass clone true, because an AsyncTask instance can be executed only once.
	 */
	private void execute(boolean clone, boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
		if (task.get() != null) {
			ast = task.get().getTask(clone);
		}
		if (ast.getStatus() != AsyncTask.Status.RUNNING) {
			// Each attempt gets its own 10 s timeout. The timeout holds the manager
			// only weakly, and runs on the thread pool so that it waits beside the request
			// rather than ahead of it on the serial executor.
			timeoutTask = new TimeoutTask(Constants.CONNECTION_TIMEOUT, new WeakReference<AsyncTaskManager<?>>(this));
			timeoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			ast.execute();
		}
	}
	
	public void taskTimedOut() {
		if (ast != null && ast.getStatus() == AsyncTask.Status.RUNNING) {
			// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so notifyResult
			// runs here and not a second time from the task.
			ast.cancel(true);
			notifyResult(false);
			Log.i("cancel", "request thread cancelled");
		}
	}
	
	
	/**
	 * Notifies the manager of the result of the task, must be called in AsyncTask's onPostExecute method
	 * @param resultNotNull should be true if result is not null, false otherwise
	 * @return true if all attempts have failed
	 */
	public boolean notifyResult(boolean resultNotNull) {
		if (timeoutTask != null && timeoutTask.getStatus() == AsyncTask.Status.RUNNING) {
			timeoutTask.cancel(true);
			Log.i("cancel", "timeout thread cancelled");
		}
		boolean result = false;
		
		if (!resultNotNull) {
			// Counts up before comparing. With maxAttempts 3, failures on attempts 1 and 2 retry,
			// and the third failure makes 4 > 3 and returns true.
			currentAttempt++;
			Log.i("ca:na", currentAttempt + ":" + maxAttempts);
			if (currentAttempt <= maxAttempts) {
				if (showProgressDialog && progressSetter.get() != null) {
					progressSetter.get().updateProgress(currentAttempt, showModalProgressBar);
				}
				// Stops the old timeout and the old task before the copy starts.
				cancelTask();
				execute(true, showProgressDialog);
			} else {
				result = true;
				if (progressSetter.get() != null) {
					progressSetter.get().updateProgress(0, showModalProgressBar);
					progressSetter.get().couldntEstablishConnection();
				}
			} 
		} else {
			if (progressSetter.get() != null) {
				progressSetter.get().updateProgress(0, showModalProgressBar);
			}
		}
		return result;
	}
	
}
