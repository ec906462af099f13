/*
 * Inflates the help layout and sets up the title bar with the help title; the task-cancel, tabbed
 * pause and tabbed resume hooks it overrides do nothing here.
 */
package com.sap.sapstore.activities;

import android.os.Bundle;

import com.sap.sapstore.R;

/**
 * Help screen opened from the options menu. It shows the help text under the title bar and runs no
 * tasks.
 */
public class Help extends TitleBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		initTitleBar(getText(R.string.XTXT_ABOUT_HELP).toString(), true, true);
	}

	@Override
	public void cancelTasks(boolean showNoresults) {
	}

	@Override
	public void onTabbedPause() {
	}

	@Override
	protected void onTabbedResume() {
	}
}
