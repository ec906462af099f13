package com.sap.sapstore.setter;

public interface ProgressSetter {

	/**
	 * Reports progress as a percent plus whether the indicator is shown.
	 */
	void updateProgress(int percent, boolean visible);

	void couldntEstablishConnection();

}
