/*
 * Offers a choice between logging in with an existing account and skipping login, then moves on to
 * the tabbed main screen. initComponents builds the two options, and SampleAdapter draws them as
 * rows with a radio mark. Each row's checked state is worked out from the ListView's single-choice
 * position every time it is drawn. The Continue button starts TabSelectorActivity with no extras.
 * The screen runs no background tasks, so the TitleBarActivity hooks are empty.
 */
package com.sap.sapstore.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sapstore.R;

public class LoginSelection extends TitleBarActivity {
	private ListView lv;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_login);
        // The title comes from the app name, with no home or search listeners.
        initTitleBar(getText(R.string.app_name).toString(), false, false);
        initComponents();
    }

    private void initComponents() {
    	// The order matters: SampleAdapter treats position 0 as the default option.
    	ListDataStructure[] options = new ListDataStructure[2];
    	options[0] = new ListDataStructure("Use Your Existing Account", "Login via OpenID (recommended)");
    	options[1] = new ListDataStructure("Skip Login", "Login during your first checkout");
    	
    	lv = (ListView) findViewById(R.id.StartLoginList); 
        // Single-choice mode makes the ListView record the tapped row, which getView reads back
        // through getCheckedItemPosition.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    	lv.setAdapter(new SampleAdapter(this, R.layout.welter_two_row_with_radio, options));
    	// The rows are not Checkable, so they are drawn again to show the new choice.
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			((ArrayAdapter<?>) lv.getAdapter()).notifyDataSetChanged();
    		}
    	});
        
    	Button cont = (Button) findViewById(R.id.Login_ContinueButton);
    	cont.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			Intent i = new Intent(LoginSelection.this, TabSelectorActivity.class);
    			startActivity(i);    	    	
    		}
		});
    }
    

    private class SampleAdapter extends ArrayAdapter<ListDataStructure> {

        public SampleAdapter(Context context, int textViewResourceId, ListDataStructure[] items) {
                super(context, textViewResourceId, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, and only a null convertView is inflated, with
                // no parent, so the list supplies no layout params.
                View view = convertView;
                if (view == null) {
                    LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = vi.inflate(R.layout.welter_two_row_with_radio, null);
                }
                ListDataStructure d = getItem(position);
                
                TextView titleView = (TextView) view.findViewById(R.id.Welter_Cell_TwoRowWithRadio_txtTitle);
                TextView subtitleView = (TextView) view.findViewById(R.id.Welter_Cell_TwoRowWithRadio_txtSubtitle);
                
                if (position == 0) {
                    CheckedTextView radioOpenID = (CheckedTextView) view.findViewById(R.id.selector);
                    // getCheckedItemPosition returns -1 until a row is tapped, so the first option
                    // shows as checked by default, and it is unchecked once row 1 is chosen.
                    radioOpenID.setChecked(lv.getCheckedItemPosition() == position || lv.getCheckedItemPosition() == -1);
                }
                else if (position == 1) {
                    CheckedTextView radioAnonymous = (CheckedTextView) view.findViewById(R.id.selector);
                	// This row is checked only when it is the recorded choice.
                	radioAnonymous.setChecked(lv.getCheckedItemPosition() == position);
                }

                titleView.setText(d.getTitle());
                subtitleView.setText(d.getSubtitle());

                return view;
        }
    }
    
    /**
     * Title and subtitle for one row, set once in the constructor and never changed after.
     */
    private class ListDataStructure {
    	private String title, subtitle;
    	
    	public ListDataStructure(String title, String subtitle) {
    		this.title = title;
    		this.subtitle = subtitle;
    	}
    	
    	public String getTitle() {
    		return title;
    	}
    	
    	public String getSubtitle() {
    		return subtitle;
    	}
    }

	/**
	 * There is nothing to cancel, yet TitleBarActivity.onPause still calls this on every pause.
	 */
	@Override
	public void cancelTasks(boolean showNoresults) {
	}

	@Override
	public void onTabbedPause() {
	}

	protected void onTabbedResume() {
	}
}
