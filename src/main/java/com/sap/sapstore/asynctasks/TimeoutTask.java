/*
 * Waits waitInMillis on a background thread, then, on the UI thread, tells the weakly held manager
 * that its request timed out.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class TimeoutTask extends AsyncTask<Void, Void, Void> {

	private long waitInMillis;
	private WeakReference<AsyncTaskManager<?>> taskManager;
	
	public TimeoutTask(long waitInMillis, WeakReference<AsyncTaskManager<?>> taskManager) {
		this.waitInMillis = waitInMillis;
		this.taskManager = taskManager;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (taskManager.get() != null) {
			taskManager.get().taskTimedOut();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
            // cancel(true) interrupts this wait, and a cancelled AsyncTask gets onCancelled rather
            // than onPostExecute, so no timeout is reported.
            synchronized (this) {
                wait(waitInMillis);
            }
        }
        catch (InterruptedException e) {
        }
		return null;
	}

}
