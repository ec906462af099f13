/*
 * Lets AsyncTaskManager fetch the task to execute, either the task itself or a fresh copy for a
 * retry, and creates that manager.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;

import com.sap.sapstore.setter.ProgressSetter;

import java.lang.ref.WeakReference;

public interface StoreTaskInterface<T> {

	AsyncTask<Void, Void, T> getTask(boolean clone);
	public AsyncTaskManager<T> getAndSetManager(int maxAttempts, WeakReference<ProgressSetter> progressSetter, boolean showModalProgressBar);
}
