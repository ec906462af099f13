package com.sap.sapstore.setter;

import com.sap.sapstore.data.ThreeRowListData;

import java.util.ArrayList;

/**
 * Interface that forces the developer to implement a method that provides a
 * notification when data is received.
 * 
 */
public interface ThreeRowListDataSetter {

	/**
	 * Delivers the received rows together with the list type they were requested for.
	 */
	void notifyUpdated(ArrayList<ThreeRowListData> data, int listType);

}
