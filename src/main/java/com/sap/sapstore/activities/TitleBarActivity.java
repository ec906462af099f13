/*
 * Base class for the app's screens that wires the title bar, the options menu and a modal progress
 * dialog, and ties background work to the lifecycle. Subclasses supply cancelTasks and the tabbed
 * pause and resume hooks. onPause calls cancelTasks(false) and then onTabbedPause, and onResume
 * calls onTabbedResume, so work stops whenever a screen leaves the foreground. updateProgress
 * drives the dialog by attempt number, and cancelling the dialog calls cancelTasks(true).
 */
package com.sap.sapstore.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.sapstore.R;
import com.sap.sapstore.setter.ProgressSetter;

public abstract class TitleBarActivity extends Activity implements ProgressSetter {
	private ProgressDialog progressDialog;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passing false stops the work on a pause without switching the screen to its no-results
		// view.
		cancelTasks(false);
		onTabbedPause();
 	}
	
	@Override
	protected void onResume() {
		super.onResume();
		onTabbedResume();
	}
	
	protected abstract void onTabbedResume();
	
	public abstract void onTabbedPause();
	
	/**
	 * Only listeners are set here and the title text stays as the layout has it; with home, both
	 * the title and the icon go back to TabSelectorActivity.
	 */
	protected void initTitleBar(boolean home, boolean search) {
		if (home) {
			TextView windowtitle = (TextView) findViewById(R.id.windowTitle);
			windowtitle.setOnClickListener(new GoHomeListener());
			
			ImageView icon = (ImageView) findViewById(R.id.Title_Icon);
			icon.setOnClickListener(new GoHomeListener());
		}
		if (search) {
			ImageView searchIcon = (ImageView) findViewById(R.id.SearchIcon);
			View.OnClickListener l = new View.OnClickListener() {
				public void onClick(View v) {
					onSearchRequested();
				}
			};
			searchIcon.setOnClickListener(l);

		}
	}
	
	protected void initTitleBar(String title, boolean home, boolean search) {
		TextView windowtitle = (TextView) findViewById(R.id.windowTitle);
		windowtitle.setText(title);
		if (home) {
			windowtitle.setOnClickListener(new GoHomeListener());

			ImageView icon = (ImageView) findViewById(R.id.Title_Icon);
			icon.setOnClickListener(new GoHomeListener());
		}
		// home is passed as false so the listeners set just above are not set again, and only the
		// search icon is handled.
		initTitleBar(false, search);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.options_menu, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retVal = true;
	    switch (item.getItemId()) {
	    case R.id.OptionsRefresh:
	    	// The base onRefreshRequested does nothing, so refresh works only where a subclass
	    	// overrides it, as TabSelectorActivity does to forward it to the current tab.
	    	onRefreshRequested();
	    	break;
	    case R.id.OptionsSettings:
	    	Intent i = new Intent(getBaseContext(), Settings.class);
	    	startActivity(i);
	        break;
	    case R.id.OptionsHelp:
	    	Intent helpintent = new Intent(getBaseContext(), Help.class);
	    	startActivity(helpintent);
	        break;
	    default:
	        retVal = super.onOptionsItemSelected(item);
	    }
	    return retVal;
	}

	protected void onRefreshRequested() {
		//Default: Do nothing.
	}
	
	public abstract void cancelTasks(boolean showNoresults);
	
	/**
	 * Attempt 0 dismisses a showing dialog, and attempt 1 opens a cancelable one unless one is
	 * already up. A later attempt, say 3, only resets the message of a dialog that is still
	 * showing. Nothing happens when showModalProgressBar is false.
	 */
	public void updateProgress(int attempt, boolean showModalProgressBar) {
		if (showModalProgressBar) {
			if (attempt == 0) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} else if (attempt == 1) {
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = ProgressDialog.show(this, "", getText(R.string.XTXT_LOADING), true);
					progressDialog.setCancelable(true);
					progressDialog.setOnCancelListener(new CancelOnCancelListener());
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.setMessage(getText(R.string.XTXT_LOADING));
			}
		}
	}
	
	public void couldntEstablishConnection() {
		Toast.makeText(this, getText(R.string.ALERT_CONNECTION_FAILED_MSG), 2000).show();
	}
	
	private class CancelOnCancelListener implements DialogInterface.OnCancelListener {
		public void onCancel(DialogInterface dialog) {
			// Passing true lets a screen that has no rows show its no-results text once the user
			// stops the load.
			cancelTasks(true);
		}
	}
	
	private class GoHomeListener implements View.OnClickListener {
		public void onClick(View v) {
			// Home opens TabSelectorActivity and finishes this screen, so the screen does not stay
			// beneath the new one.
			Intent intent = new Intent(TitleBarActivity.this, TabSelectorActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Walks the view tree depth first, clearing each background's callback so the drawable no
	 * longer refers back to its view. A group's children are removed only after all of them have
	 * been visited.
	 */
	protected void unbindDrawables(View view) {
	    if (view.getBackground() != null)
	      view.getBackground().setCallback(null);
	    if (view instanceof ViewGroup) {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	    	  unbindDrawables(((ViewGroup) view).getChildAt(i));
	      ((ViewGroup) view).removeAllViews();
	    }
	}
}
