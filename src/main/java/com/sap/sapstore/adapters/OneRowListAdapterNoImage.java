/*
 * Binds a list of OneRowListData items to rows that hold a single text view, one row per item at
 * the same position, and fills each row with the item's description.
 */
package com.sap.sapstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.data.OneRowListData;

import java.util.ArrayList;

/**
 * Layout Adapter used in Business and Industry. Each row shows the description of one
 * subcategory, without an image.
 * @see ArrayAdapter
 */
public class OneRowListAdapterNoImage extends ArrayAdapter<OneRowListData> {

    public OneRowListAdapterNoImage(Context ctx, int viewResourceId, ArrayList<OneRowListData> data) {
        super(ctx, viewResourceId, data);
    }

    /**
     * Returns the row for pos, either the recycled convertView or a fresh inflation of the
     * no-image row layout, with its title set from the item at pos.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is given.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.welter_one_row_no_image, null);
        }
        TextView title = (TextView) v.findViewById(R.id.Welter_Cell_OneRowNoImage_txtTitle);
        // getItem(pos) must not be null here; a null description makes TextView show an empty row.
        title.setText(getItem(pos).getDescription());
        return v;
    }
}
