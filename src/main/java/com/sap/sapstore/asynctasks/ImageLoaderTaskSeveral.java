/*
 * Fetches the given urls one after another on a single background thread and returns the loaded
 * images with the attempt number the task was started with.
 */
package com.sap.sapstore.asynctasks;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.sap.sapstore.activities.ImageSetterSeveral;
import com.sap.sapstore.common.DrawableManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Task loading several images at once and handing them to an
 * ImageSetterSeveral. Images that could not be loaded are left out.
 * 
 */
@Deprecated
public class ImageLoaderTaskSeveral extends AsyncTask<Void, Void, ArrayList<Drawable>> {

	private WeakReference<ImageSetterSeveral> setter;
	private ArrayList<String> urls = null;
	private DrawableManager dm = new DrawableManager("", "");
	private int attempt;

	public ImageLoaderTaskSeveral(
			WeakReference<ImageSetterSeveral> setter, ArrayList<String> urls,
			int attempt, String username, String password) {
		this.urls = urls;
		this.attempt = attempt;
		this.setter = setter;
	}

	@Override
	protected void onPostExecute(ArrayList<Drawable> result) {
		// The result is dropped silently once the weakly held setter is gone.
		if (setter.get() != null) {
			setter.get().setImages(result, attempt);
		}
	}

	@Override
	protected ArrayList<Drawable> doInBackground(Void... params) {
		// The list may be shorter than urls, so positions need not match: with 3 urls and the
		// second one failing, the third image ends up at index 1.
		ArrayList<Drawable> res = new ArrayList<Drawable>(urls.size());
		for (String s : urls) {
			Log.i("url", s);
			Drawable d = dm.fetchDrawable(s);
			if (d != null) {
				res.add(d);
			}
		}
		return res;
	}

}
