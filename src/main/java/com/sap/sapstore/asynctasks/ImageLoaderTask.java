/*
 * Fetches one image by url on a background thread and hands it back on the UI thread, together
 * with the view, position and attempt it was started with, so the setter gets the context of the
 * request back.
 */
package com.sap.sapstore.asynctasks;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.sap.sapstore.activities.ImageSetter;
import com.sap.sapstore.common.DrawableManager;

import java.lang.ref.WeakReference;

/**
 * Task for loading a single image and handing it to an ImageSetter.
 * 
 */
@Deprecated
public class ImageLoaderTask extends AsyncTask<Void, Void, Drawable> {

	private WeakReference<ImageSetter> setter;
	private String url = null;
	private View view;
	private int position;
	private int attempt;

	public ImageLoaderTask(WeakReference<ImageSetter> setter, String url,
			int position, int attempt, View view, String username, String password) {
		this.url = url;
		this.position = position;
		this.attempt = attempt;
		this.setter = setter;
		this.view = view;
	}

	@Override
	protected void onPostExecute(Drawable result) {
		
		// The setter is held weakly; once it has been collected, the image is dropped.
		if (setter.get() != null) {
			setter.get().setImage(result, view, position, attempt);
		}
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		DrawableManager dm = new DrawableManager("", "");

		return dm.fetchDrawable(url);
	}

}
