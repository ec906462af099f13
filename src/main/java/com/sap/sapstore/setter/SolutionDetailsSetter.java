package com.sap.sapstore.setter;

import java.util.HashMap;

/**
 * Interface that forces the developer to implement a method that provides a
 * notification when details are received.
 * 
 */
public interface SolutionDetailsSetter {

	/**
	 * Receives the received details as a map keyed by string.
	 */
	void notifyUpdated(HashMap<String,Object> map);

}
