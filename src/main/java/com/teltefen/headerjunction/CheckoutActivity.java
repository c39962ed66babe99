/*
 * Shows a grid of other apps and opens the one tapped. The click listener looks up the tapped
 * position in the array from Constants.getCheckoutObjects and fires an ACTION_VIEW intent for that
 * entry's url.
 */
package com.teltefen.headerjunction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.teltefen.headerjunction.adapter.GridViewAdapter;
import com.teltefen.headerjunction.common.Constants;
import com.teltefen.headerjunction.objects.CheckoutObject;

/**
 * "Our apps": a grid of our other apps; tapping one opens its store page.
 */
public class CheckoutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);

		final CheckoutObject[] checkouts = Constants.getCheckoutObjects(this);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// The adapter is built apart from checkouts, yet the listener indexes checkouts by grid
		// position. Both must therefore list the same entries in the same order, and a position
		// past the array's end throws.
		gridView.setAdapter(new GridViewAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkouts[position].url)));
			}
		});
	}
}
