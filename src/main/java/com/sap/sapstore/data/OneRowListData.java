/*
 * Holds one list row, built either with a drawable resource id or with an image URL, subcategory
 * id and description. Rows sort by description.
 */
package com.sap.sapstore.data;

import android.graphics.Bitmap;

/**
 * This class encapsulates the data needed to render a single row of a
 * category list.
 * 
 */
public class OneRowListData implements Comparable<OneRowListData> {

	private String category;
	private int imgRID;
	private String imgUrl;
	private Bitmap bitmap;
	private String subCategoryId;
	private String description;

	/**
	 * Fields not given here stay null, so compareTo needs rows built by the other constructor.
	 */
	public OneRowListData(String category, int imgRID) {
		this.category = category;
		this.imgRID = imgRID;
	}

	public OneRowListData(String category, String imgUrl, String subCategoryId,
			String description) {
		this.category = category;
		this.imgUrl = imgUrl;
		this.subCategoryId = subCategoryId;
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public int getImgRID() {
		return imgRID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getSubcategoryId() {
		return subCategoryId;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public int compareTo(OneRowListData another) {

		// Case-sensitive String order, so "Zeta" sorts before "alpha".
		return this.getDescription().compareTo(another.getDescription());
	}

}
