package com.sap.sapstore.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Interface that should be implemented by classes handling the
 * asynchronous request of an image (e.g. Activities).
 */
public interface ImageSetter {
	/**
	 * Method that should be called on asynchronous requests
	 * of an image
	 * 
	 * @param view
	 *            Handle to the ImageView that is updated by the ImageSetter
	 * @param id
	 *            Allows to identify the ImageView
	 * @param maxsize
	 *            Maximum size for the image's edges
	 */
	public void setImage(final Drawable drawable, final View view,
			final int id, final int maxsize);
}
