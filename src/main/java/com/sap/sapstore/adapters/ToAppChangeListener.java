package com.sap.sapstore.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sap.sapstore.activities.AppInfos;

/**
* This class holds the event listener
* that opens the App Information Activity for a fixed app ID
* <p>Implements an {@link AdapterView.OnItemClickListener}</p>
*/
public class ToAppChangeListener implements AdapterView.OnItemClickListener {
	private Context context;
	/**
	 * Every click opens this fixed ID, whichever row was clicked.
	 */
	private int id;

	/**
	 * ToAppChangeListener constructor
	 * @param context Context
	 * @param id int - ID
	 */
	public ToAppChangeListener(Context context, int id) { 
		this.context = context;
		this.id = id;
	}
	
	/**
	 * Method which starts the App Information Activity and is bound to the onItemClick event
	 */
	public void onItemClick(AdapterView<?> av, View view, int position, long id) {						
		Intent intent = new Intent(context, AppInfos.class);
		// The ID goes as an int under "appID", while TopApps sends the same key as a String.
		intent.putExtra("appID", this.id);
		context.startActivity(intent);
	}
}
