package com.sap.sapstore.setter;

/**
 * Interface that forces the developer to implement a method that provides a
 * notification when an Inquiry has been sent.
 * 
 */

public interface InquirySentSetter {

	/**
	 * Called once an inquiry is sent, with the service's message (null when the connection
	 * failed), the attempt it was sent as and the url of the solution's download.
	 */
	void inquirySent(String message, int attempt, String appUrl);

}
