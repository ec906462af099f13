package com.sap.sapstore.setter;

public interface ProgressSetter {

	/**
	 * Reports the attempt under way (0 once the task has ended) and whether the progress dialog
	 * is modal.
	 */
	void updateProgress(int attempt, boolean showModalProgressBar);

	void couldntEstablishConnection();

}
