package com.sap.sapstore.setter;

import com.sap.sapstore.data.OneRowListData;

import java.util.ArrayList;

/**
 * Interface that forces the developer to implement a method that provides a
 * notification when data is received.
 * 
 */
public interface SubcategoriesSetter {

	/**
	 * Delivers the received rows together with the category type they were requested for.
	 */
	void notifyUpdated(ArrayList<OneRowListData> data, int categoryType);

}
