/*
 * Builds one list row per CategoryRow, inflating a fresh category_row view on every getView call
 * without reusing convertView. The row's image is loaded asynchronously by Picasso, with a
 * placeholder shown until it arrives, and is sized from a dimension resource. The title is shown
 * as stored, and the cover count goes through HelperData.putComma before display. The count text
 * uses the typeface cached in CategoryActivity when one is set.
 */
package com.teltefen.headerjunction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teltefen.headerjunction.CategoryActivity;
import com.teltefen.headerjunction.R;
import com.teltefen.headerjunction.helper.HelperData;
import com.teltefen.headerjunction.objects.CategoryRow;

import java.util.ArrayList;

public class CategoriesListViewAdapter extends ArrayAdapter<CategoryRow> {
    Context context;
    ArrayList<CategoryRow> categories;
    /**
     * Overwritten on each getView call, so it only refers to the image of the row built most
     * recently.
     */
    ImageView mImageView;

    public CategoriesListViewAdapter(Context context, ArrayList<CategoryRow> rows) {
        // getView inflates its own layout, so the resource passed here is not the one rows are
        // built from.
        super(context, R.layout.image_row, rows);

        this.context = context;
        this.categories = rows;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so scrolling inflates a new view for every row shown.
        View rowView = inflater.inflate(R.layout.category_row, parent, false);

        mImageView = (ImageView) rowView.findViewById(R.id.imageView);

        Picasso.with(context)
                .load(categories.get(position).imageUrl)
                .placeholder(R.drawable.img_loading)
                .into(mImageView);


        float height = context.getResources().getDimension(R.dimen.category_height);
        // Images are three times as wide as the row height, and the cast truncates: a height of
        // 80.5 px gives a width of 241.
        int width = (int) (3 * height);
        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(layoutParams);
        // The image URL is stored on the view so other code can tell which image the view was
        // given.
        mImageView.setTag(categories.get(position).imageUrl);

        TextView categoryTxt = (TextView) rowView.findViewById(R.id.category_txt);

        categoryTxt.setText(categories.get(position).title);

        TextView coverCountTxt = (TextView) rowView.findViewById(R.id.cover_count_txt);
        // Prefers the typeface shared through CategoryActivity; otherwise it loads the asset again
        // on every row.
        if(CategoryActivity.minionTypeface!= null)
            coverCountTxt.setTypeface(CategoryActivity.minionTypeface);
        else{
            Typeface minionTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/minion_pro_italic.ttf");
            coverCountTxt.setTypeface(minionTypeface);
        }

        coverCountTxt.setText(HelperData.putComma(categories.get(position).coverCount));

        return rowView;
    }
}
