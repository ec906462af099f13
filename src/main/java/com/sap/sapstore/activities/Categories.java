/*
 * Shows a fixed menu of three search categories. A click maps the row position through the
 * Constants category values to open Business, Industry or Vendor. The inner SampleAdapter draws
 * each entry as a one-line row holding its category text.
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
import android.widget.ListView;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.common.Constants;
import com.sap.sapstore.data.OneRowListData;

/**
 * Lists all search categories of the SAP Store application.
 */
public class Categories extends TitleBarActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		// The switch below matches positions against Constants.CATEGORY_BUSINESS,
		// CATEGORY_INDUSTRY and CATEGORY_VENDOR, so this array order must agree with those values.
		OneRowListData[] categories = {
				new OneRowListData("Business Area", R.drawable.simulate_96),
				new OneRowListData("Industry", R.drawable.wrench_96),
				new OneRowListData("Vendor", R.drawable.cart_96) };
		ListView lv = (ListView) findViewById(R.id.CategoriesList);
		SampleAdapter adapter = new SampleAdapter(this,
				R.layout.welter_one_row_no_image, categories);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v,
					final int position, long id) {
				Intent intent = null;
				switch (position) {
				case Constants.CATEGORY_BUSINESS:
					intent = new Intent(Categories.this, Business.class);
					break;
				case Constants.CATEGORY_INDUSTRY:
					intent = new Intent(Categories.this, Industry.class);
					break;
				case Constants.CATEGORY_VENDOR:
					intent = new Intent(Categories.this, Vendor.class);
					break;
				}
				// A position that matches no case leaves intent null, and nothing starts.
				if (intent != null)
					startActivity(intent);
			}
		});
	}

	/**
	 * No background work runs here, so there is nothing to cancel.
	 */
	@Override
	public void cancelTasks(boolean showNoresults) {

	}

	@Override
	public void onTabbedPause() {
	}

	private class SampleAdapter extends ArrayAdapter<OneRowListData> {

		public SampleAdapter(final Context context,
				final int textViewResourceId, final OneRowListData[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {

			final View view;
			// A recycled row is reused as is; otherwise the row layout is inflated with no parent.
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.welter_one_row_no_image, null);
			} else
				view = convertView;

			final OneRowListData d = getItem(position);

			TextView titleView = (TextView) view
					.findViewById(R.id.Welter_Cell_OneRowNoImage_txtTitle);
			// Only the title is set, so a recycled row simply has its text overwritten.
			titleView.setText(d.getCategory());

			return view;
		}
	}

	@Override
	protected void onTabbedResume() {
	}

}
