package com.sap.sapstore.activities;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Interface that should be implemented by classes handling the
 * asynchronous request of several images (e.g. Activities).
 * 
 * This interface enables to load several images that then are
 * distributed to views sequentially. This implies that the order
 * of the images in the List has to be known beforehand.
 */
public interface ImageSetterSeveral {
	/**
	 * Method that should be called on asynchronous requests
	 * of images
	 * 
	 * @param id
	 *            Allows to identify the views
	 */
	public void setImages(final ArrayList<Drawable> d, final int id);
}
