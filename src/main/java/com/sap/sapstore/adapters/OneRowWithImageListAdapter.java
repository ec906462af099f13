package com.sap.sapstore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.common.ImageDownloader;
import com.sap.sapstore.data.OneRowListData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Layout Adapter used in Vendor. Creates and Sets the Layout from the XML file for the creation
 * and using stored data to set the Layout.
 * @see ArrayAdapter
 */
public class OneRowWithImageListAdapter extends ArrayAdapter<OneRowListData> {

    private ImageDownloader imageDownloader;

    /**
     * Constructor that keeps the Layout data passed from Vendor.
     * @param ctx: Calling Context - for this particular case it is Vendor
     * @param viewResourceId: Layout ID of the XML-Layout
     * @param data: ArrayList of data to be set on Layout
     * @param username: Web-Service username (not used)
     * @param password: Web-Service password (not used)
     * @see ArrayAdapter
     */
    public OneRowWithImageListAdapter(Context ctx,int viewResourceId,ArrayList<OneRowListData> data, String username, String password) {
        super(ctx, viewResourceId, data);
        imageDownloader = ImageDownloader.getImageDownloader();
    }

    /**
     * Over writing the method getView() of ArrayAdapter
     * @param pos: Position
     * @param convertView: View to access Layout
     * @param parent: Parent Group to create Layout
     * @return View v: The Final View to set on the Layout
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // A recycled row view is reused; a new one is inflated only when none is given.
        View v = convertView;
        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The fixed one-row layout is always inflated; the constructor's viewResourceId is
            // only handed to ArrayAdapter.
            v = vi.inflate(R.layout.welter_one_row_with_image, null);
        }
        OneRowListData s = getItem(pos);

        ImageView image = (ImageView) v.findViewById(R.id.Welter_Cell_OneRowWithImage_ImageView);
        // A null or empty URL loads nothing: the downloader, given null, clears what a recycled row
        // last showed or still waits for.
        if(s.getImgUrl()!=null && !s.getImgUrl().equals(""))
            imageDownloader.download(s.getImgUrl(), new WeakReference<ImageView>(image), 96, false, new WeakReference<Context>(getContext()), true);
        else
            imageDownloader.download(null, new WeakReference<ImageView>(image), 96, false, new WeakReference<Context>(getContext()), true);

        TextView subtitle = (TextView) v.findViewById(R.id.Welter_Cell_OneRowWithImage_txtTitle);
        subtitle.setText(s.getDescription());

        return v;
    }
}
