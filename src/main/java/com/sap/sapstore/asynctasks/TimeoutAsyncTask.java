/*
 * Does no background work and always finishes with a null result.
 */
package com.sap.sapstore.asynctasks;

import android.os.AsyncTask;

public class TimeoutAsyncTask<T> extends AsyncTask<Void, Void, T> {
	
	@Override
	protected T doInBackground(Void... params) {
		return null;
	}
	
}
