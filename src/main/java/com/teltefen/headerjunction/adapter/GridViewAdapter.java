/*
 * Fills a grid with the fixed promotion entries from Constants.getCheckoutObjects, which are read
 * once in the constructor. Each cell shows one entry's title, description and icon drawable.
 * getItem returns null and getItemId returns 0 for every position, so callers can only reach an
 * entry by indexing the same array by position.
 */
package com.teltefen.headerjunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltefen.headerjunction.R;
import com.teltefen.headerjunction.common.Constants;
import com.teltefen.headerjunction.objects.CheckoutObject;

public class GridViewAdapter extends BaseAdapter {

    private Context context;
    CheckoutObject[] checkoutObjects;

    // Constructor
    public GridViewAdapter(Context c){
        context = c;
        // Built once, so getCount stays at the array length for the life of this adapter.
        checkoutObjects = Constants.getCheckoutObjects(c);

    }

    @Override
    public int getCount() {
        return checkoutObjects.length;
    }

    @Override
    public Object getItem(int position) {
        // No entry is exposed here, so a click handler cannot fetch the clicked item from the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {



        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View grid;

        // A passed-in convertView is reused and filled with this position's entry.
        if (convertView == null) {

            // Inflated with no parent, so the grid gives the new cell its layout params when it is
            // added.
            grid = inflater.inflate(R.layout.checkout_item, null);
        } else {
            grid = convertView;
        }

        TextView titleTxt = (TextView) grid.findViewById(R.id.textView);

        titleTxt.setText(checkoutObjects[position].title);


        TextView descriptionTxt = (TextView) grid.findViewById(R.id.description_textView);

        descriptionTxt.setText(checkoutObjects[position].description);


        ImageView iconImg = (ImageView) grid.findViewById(R.id.imageViewTaken);

        iconImg.setImageDrawable(checkoutObjects[position].icon);


        return grid;
    }
}
