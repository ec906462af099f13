package com.sap.sapstore.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sap.sapstore.R;
import com.sap.sapstore.common.ImageDownloader;
import com.sap.sapstore.data.ThreeRowListData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Layout Adapter used in TopApps. Creates and Sets the Layout from the XML file for the creation
 * and using stored data to set the Layout
 * @see ArrayAdapter
 */
public class ThreeRowListAdapter extends ArrayAdapter<ThreeRowListData>{

    private ImageDownloader imageDownloader;
    private WeakHashMap<Integer, ImageView> imageViewCache;

    /**
     * Constructor which keeps the Layout data passed from TopApp(other Activity_s)
     * @param ctx: Calling Context - for this particular case it is TopApps
     * @param viewResourceId: Layout ID of the XML-Layout
     * @param data: ArrayList of data to be set on Layout
     * @param username: Web-Service username (not used)
     * @param password: Web-Service password (not used)
     * @see ArrayAdapter
     */
    public ThreeRowListAdapter(Context ctx,int viewResourceId,ArrayList<ThreeRowListData> data, String username, String password) {
        super(ctx, viewResourceId, data);
        imageDownloader = ImageDownloader.getImageDownloader();
        imageViewCache = new WeakHashMap<Integer, ImageView>();
    }

    /**
     * Recycles the image of each row view that getView handed out, where one has loaded.
     * Call this only when no view will draw these images again, since a recycled Bitmap cannot be
     * drawn.
     */
    public void recycleBitmaps() {
        for(Map.Entry<Integer, ImageView > e: imageViewCache.entrySet()){
            ImageView toRecycle = e.getValue();
            if(toRecycle!=null && toRecycle.getDrawable()!=null)
                ((BitmapDrawable)toRecycle.getDrawable()).getBitmap().recycle();
        }
    }

    /**
     * Over writing the method getView() of ArrayAdapter
     * @param position: Position
     * @param convertView: View to access Layout
     * @param parentGroup: Parent Group to create Layout
     * @return View: The Final View to set on the Layout
     */    @Override
    public View getView(int position, View convertView, ViewGroup parentGroup) {
        View v = convertView;
        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The fixed three-row layout is always inflated; the constructor's viewResourceId is
            // only handed to ArrayAdapter.
            v = vi.inflate(R.layout.welter_three_row_with_image, null);
        }

        ThreeRowListData s = getItem(position);
        ImageView image = (ImageView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_ImageView);
        //Loading the app image into the image view if the view exists.
        if(image != null ) {
            imageViewCache.put(position, image);
            imageDownloader.download(s.getImgUrl(), new WeakReference<ImageView>(image), 72, false, new WeakReference<Context>(getContext()),true);
        }

        //Setting the app-company name.
        if(s.getCompany()!=null){
            TextView title = (TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtTitle);
            title.setText(s.getCompany());
        } else
            ((TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtTitle)).setText("");

        //Setting the app name.
        if(s.getAppTitle()!=null){
            TextView subtitle = (TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtSubtitle);
            subtitle.setText(s.getAppTitle());
        } else
            ((TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtSubtitle)).setText("");

        //Setting app rating if available.
        if(s.getRating()!=null){
            RatingBar ratingbar = (RatingBar)v.findViewById(R.id.RatingBarList);
            // The rating must be a decimal string such as "3.5"; anything else makes
            // Float.parseFloat throw NumberFormatException.
            ratingbar.setRating(Float.parseFloat(s.getRating()));
        } else
            ((RatingBar) v.findViewById(R.id.RatingBarList)).setRating(0);

        //Setting number of ratings if available.
        if(s.getNumRatings()!=null){
            TextView numratings = (TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtNumberOfRatings);
            // The count is trimmed and put in brackets, so " 12 " shows as "(12)".
            numratings.setText("(" + s.getNumRatings().trim() + ")");
        } else
            ((TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_txtNumberOfRatings)).setText("");

        //The price is left empty.
        TextView price = (TextView) v.findViewById(R.id.Welter_Cell_TwoRowWithImage_Price);
        // The price is cleared on every call so a recycled row never shows an old value.
        price.setText("");

        return v;
    }

}
