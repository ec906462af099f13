package com.sap.sapstore.activities;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.common.Constants;

/**
 * Root tab container. It embeds five activities through a LocalActivityManager, but only after the
 * EULA and terms checks let it through.
 */
public class TabSelectorActivity extends TitleBarActivity  {
	private TabHost tabHost;
	private String currentTab;
    private LocalActivityManager mlam;
    

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // check conditions on starting the app
	    if (Constants.areEULAAccepted(getBaseContext())) {
	    	// Passing readAgain false means defaults are written only once and never overwrite
	    	// values the user has set.
	    	PreferenceManager.setDefaultValues(getBaseContext(), R.layout.settings, false);
	    	showEULA();
	    } else if (Constants.areTermsAccepted(getBaseContext())) {
	    	PreferenceManager.setDefaultValues(getBaseContext(), R.layout.settings, false);
	    	showTermsOfUse();
	    } else {
			setContentView(R.layout.tabs);
			initTitleBar(false, true);
	
		    // mlam has to exist and receive dispatchCreate before tabHost.setup(mlam), because
		    // intent-based tab content is started through it.
		    mlam = new LocalActivityManager(this, false);
		    tabHost = (TabHost)findViewById(android.R.id.tabhost);
		    mlam.dispatchCreate(savedInstanceState);
	
		    tabHost.setup(mlam);
		    setTabs();
		    if (getIntent().getBooleanExtra("firstStart", false))
		    	showFirstStartInfo();
	    }
	}
	
	// show end user license agreement (EULA)
	protected void showEULA() {
		AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);

		disclaimerbox.setTitle(getText(R.string.XTXT_ABOUT_EULA));
		disclaimerbox.setMessage(getText (R.string.eula_text));
		
		disclaimerbox.setPositiveButton(getText(R.string.XBUT_TOU_ACCEPT),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					// After the EULA is accepted, the terms dialog follows only if
					// areTermsAccepted returns true. Otherwise the tabs start in a new instance,
					// as after the terms, and this one without tabs is finished.
					Constants.setEULAAccepted(getBaseContext());
					// check the terms of use state and display them if required
					if(Constants.areTermsAccepted(getBaseContext()))
						showTermsOfUse();
					else {
						startActivity(new Intent(TabSelectorActivity.this, TabSelectorActivity.class));
						finish();
					}
				}
			}
		);
		
		disclaimerbox.setNegativeButton(getText(R.string.XBUT_TOU_DECLINE),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					finish();
				}
			}
		);
		// Cancelling the dialog, for example with back, is handled the same as declining and
		// closes the activity.
		disclaimerbox.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// currently same behaviour as clicking on decline
				finish();
			}
		});
		disclaimerbox.show();
	}
    
	// show terms of use and restart the tabs once accepted
	protected void showTermsOfUse() {
		AlertDialog.Builder disclaimerbox = new AlertDialog.Builder(this);

		disclaimerbox.setTitle(getText (R.string.XTXT_ABOUT_TERMSOFUSE));
		disclaimerbox.setMessage(getText (R.string.terms_text));
		
		disclaimerbox.setPositiveButton(getText(R.string.XBUT_TOU_ACCEPT),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					Constants.setTermsAccepted(getBaseContext());
					// A new instance is started, and its onCreate runs the checks again. This
					// instance, which has no tabs, is finished.
					Intent tabsActivityIntent = new Intent(TabSelectorActivity.this, TabSelectorActivity.class);
					tabsActivityIntent.putExtra("firstStart", true);
					startActivity(tabsActivityIntent);
					finish();
				}
			}
		);
		disclaimerbox.setNegativeButton(getText(R.string.XBUT_TOU_DECLINE),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					finish();
				}
			}
		);
		disclaimerbox.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// currently same behaviour as clicking on decline
				finish();
			}
		});
		disclaimerbox.show();
	}
    
    // show welcome message on first start of application
	protected void showFirstStartInfo() {
		AlertDialog.Builder firststartbox = new AlertDialog.Builder(this);

		firststartbox.setTitle(getText(R.string.XTXT_SETTINGS_HELP));
		firststartbox.setMessage(getText(R.string.XTXT_HOME_WELCOME));
		firststartbox.setNeutralButton(getText(R.string.ALERT_PRICE_DISCLAIMER_OK),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				}
			});
	
		firststartbox.show();
	}
    
    private void setTabs() {
    	// The labels double as tab tags, and mlam.getActivity looks tabs up by tag, so every label
    	// must be unique.
    	addTab(getString(R.string.XFLD_HOME), R.drawable.tab_home, HomeScreenActivity.class);
    	addTab(getString(R.string.XFLD_TOP_APPS), R.drawable.tab_topsol, TopApps.class);
    	addTab(getString(R.string.XBTN_BUSINESS), R.drawable.tab_business, Business.class);
    	addTab(getString(R.string.XBTN_INDUSTRY), R.drawable.tab_industries, Industry.class);
    	addTab(getString(R.string.XFLD_PROVIDERS), R.drawable.tab_providers, Vendor.class);
    	// This must match the tag of the first tab added, because the change listener pauses the
    	// activity found under currentTab.
    	currentTab = getString(R.string.XFLD_HOME);
    	tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
    		public void onTabChanged(String tabId) {
    			// The previously shown tab is paused before the new tag is recorded. Resume of the
    			// new tab is not triggered here.
    			TitleBarActivity pt = (TitleBarActivity) mlam.getActivity(currentTab);
    			if (pt != null)
    				pt.onTabbedPause();
    			currentTab = tabId;
    		}
    	});
    }

    
    private void addTab(String label, int drawableId, Class<?> c) {
    	Intent intent = new Intent(this, c);
	    TabHost.TabSpec spec = tabHost.newTabSpec(label);
        // attachToRoot is false because the TabSpec attaches the indicator itself.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
	    TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(label);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);
        spec.setIndicator(tabIndicator);
        spec.setContent(intent);
	    tabHost.addTab(spec);
    }
    
    protected void onRefreshRequested() {
    	// tabHost is null whenever a EULA or terms dialog replaced the tab setup, and getActivity
    	// returns null for a tab that has not been created yet; the refresh is then skipped.
    	TitleBarActivity ct = tabHost == null ? null : (TitleBarActivity) mlam.getActivity(tabHost.getCurrentTabTag());
    	if (ct != null)
    		ct.onRefreshRequested();
    }
    
	@Override
	public void cancelTasks(boolean showNoresults) {
		// tabHost is null whenever a EULA or terms dialog replaced the tab setup in onCreate.
		if (tabHost != null && tabHost.getCurrentTabTag() != null) {
			TitleBarActivity ct = (TitleBarActivity) mlam.getActivity(tabHost.getCurrentTabTag());
			ct.cancelTasks(showNoresults);
		}
	}
	
	@Override
	public void onTabbedPause() {
		if (tabHost != null && tabHost.getCurrentTabTag() != null) {
			TitleBarActivity ct = (TitleBarActivity) mlam.getActivity(tabHost.getCurrentTabTag());
			ct.onTabbedPause();
		}
	}

	@Override
	protected void onTabbedResume() {
		if (tabHost != null && tabHost.getCurrentTabTag() != null) {
			TitleBarActivity ct = (TitleBarActivity) mlam.getActivity(tabHost.getCurrentTabTag());
			ct.onTabbedResume();
		}
	}
}
