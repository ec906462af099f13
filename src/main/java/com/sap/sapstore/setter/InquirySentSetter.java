package com.sap.sapstore.setter;

/**
 * Interface that forces the developer to implement a method that provides a
 * notification when an Inquiry has been sent.
 * 
 */

public interface InquirySentSetter {

	/**
	 * Called once an inquiry is sent, with its message, code and subject.
	 */
	void inquirySent(String inquiryMessage, int messageCode, String subject);

}
