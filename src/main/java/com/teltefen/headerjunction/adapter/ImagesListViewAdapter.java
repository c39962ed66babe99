/*
 * Builds one full-width image row per ImageRow, inflating a fresh image_row view on each call and
 * ignoring convertView. The image height is set to a third of the list's current width, and
 * Picasso then loads the row's URL, with a placeholder until the image arrives. The view is tagged
 * with that URL.
 */
package com.teltefen.headerjunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.teltefen.headerjunction.R;
import com.teltefen.headerjunction.objects.ImageRow;

import java.util.ArrayList;

public class ImagesListViewAdapter extends ArrayAdapter<ImageRow> {
    Context context;
    ArrayList<ImageRow> rows;
    /**
     * Reassigned in each getView, so it only refers to the latest row's image.
     */
    ImageView mImageView;

    public ImagesListViewAdapter(Context context, ArrayList<ImageRow> rows) {
        super(context, R.layout.image_row, rows);

        this.context = context;
        this.rows = rows;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.image_row, parent, false);

        mImageView = (ImageView) rowView.findViewById(R.id.imageView);

        // Cover images are three times as wide as they are high. The cast truncates. A parent
        // width of 1080 gives a height of 360, and a parent not yet laid out (width 0) gives 0.
        int height = (int) (parent.getWidth()/3.0f);

        // Width fills the row and only the height is computed, which keeps the 3:1 shape.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

        mImageView.setLayoutParams(layoutParams);

        Picasso.with(context)
                .load(rows.get(position).imageUrl)
                .placeholder(R.drawable.img_loading)
                .into(mImageView);

        // Stores the URL on the view so code handling the row can find which image it shows.
        mImageView.setTag(rows.get(position).imageUrl);

        return rowView;
    }
}
