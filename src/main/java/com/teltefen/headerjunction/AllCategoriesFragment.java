/*
 * Fills the navigation drawer with the list of categories and turns a tap on one into a reload of
 * CategoryActivity's image list. onCreateView builds a header row with checkout, rate and +1
 * buttons, then takes the category list shared through InitialActivity.categories. With fewer than
 * two entries, getCategories tries internal storage and then the network. Every path ends in
 * setRows, which binds the list, stops the spinner and saves the list back to storage.
 * CategoryActivity reads the static categories list before it opens the drawer.
 */
package com.teltefen.headerjunction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.plus.PlusOneButton;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltefen.headerjunction.adapter.CategoriesListViewAdapter;
import com.teltefen.headerjunction.common.GAnalytics;
import com.teltefen.headerjunction.common.NetworkClient;
import com.teltefen.headerjunction.helper.HelperData;
import com.teltefen.headerjunction.helper.InternalStorage;
import com.teltefen.headerjunction.objects.CategoryRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCategoriesFragment extends Fragment{
	
	Context context;
	View view;
	/**
	 * Static so CategoryActivity can check whether it is empty; assignment replaces it with the
	 * list from InitialActivity or from storage rather than filling it.
	 */
	public static ArrayList<CategoryRow> categories = new ArrayList<CategoryRow>();
	/**
	 * Last key chosen in the drawer: the row's urlName, or its title when urlName is null.
	 */
	static String category = "All";
	ImageView progressImg;
	View fbView;
	PlusOneButton mPlusOneButton;
	Animation animation;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private final String TAG = "AllCategoriesFragment";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		view = inflater.inflate(R.layout.all_categories_fragment, container);
		// Inflated without a parent so it can later be given to the ListView as its header row in
		// setRows.
		fbView = inflater.inflate(R.layout.facebook_layout, null);
				
		Button checkoutBtn = (Button) fbView.findViewById(R.id.our_apps_btn);
		checkoutBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), CheckoutActivity.class);
				context.startActivity(i);
				
			}
		});
		
		mPlusOneButton = (PlusOneButton) fbView.findViewById(R.id.plus_one_button);

		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.animation_rotate);
		progressImg = (ImageView) view.findViewById(R.id.progress_img);
		progressImg.startAnimation(animation);
		
		Button rateBtn = (Button) fbView.findViewById(R.id.rate_btn);
		rateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// Asks before leaving the app; only the positive button opens the plus_url page,
				// in whatever viewer the system picks for ACTION_VIEW.
				new AlertDialog.Builder(getActivity())
			    .setTitle(getResources().getString(R.string.dialog_title))
			    .setMessage(getResources().getString(R.string.dialog_content))
			    .setPositiveButton(R.string.review_app, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.plus_url))));
			        }
			     })
			    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) { 
			            // do nothing
			        }
			     })
			    .setIcon(R.drawable.ic_launcher)
			     .show();
				
			}
		});
		
		
		
		categories = InitialActivity.categories;
		// Fewer than two entries counts as not loaded, since a list holding only the seeded
		// current category is not a real list.
		if(categories.size() < 2)
			getCategories();
		else
			setRows();

		return view;
	}
	
	private void setRows(){
		
		ListView imagesListView = (ListView) view.findViewById(R.id.categories_images_listview);
		// The header is added before setAdapter, which older ListView versions require, and it
		// shifts every list position by one.
		imagesListView.addHeaderView(fbView);
		imagesListView.setAdapter(new CategoriesListViewAdapter(context, categories));
		
		progressImg.setVisibility(View.INVISIBLE);
		progressImg.setAnimation(null);
		
		imagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// position 0 is the header view
				if(position < 1)
					return;
				
				((CategoryActivity) getActivity()).mDrawerLayout.closeDrawer(Gravity.LEFT);
				// Positions include the header, so tapping position 3 selects categories.get(2).
				category = categories.get(position-1).urlName;
				if(category == null)
					category = categories.get(position-1).title;
		
				((CategoryActivity) getActivity()).imagesListView.setVisibility(View.INVISIBLE);
				((CategoryActivity) getActivity()).loadingImg.setVisibility(View.VISIBLE);
				((CategoryActivity) getActivity()).loadingImg.startAnimation(animation);
				((CategoryActivity) getActivity()).getRows(category);
				// Stored so CategoryActivity shows this row's title and count when the drawer
				// closes, and passes them on to DetailedActivity.
				CategoryActivity.category = categories.get(position-1); 

				GAnalytics.trackEvent(context,"gui: Drawer_Category_Choice", "drawer_choice: " + HelperData.intToString(position, 3), "category: " + CategoryActivity.category.title, HelperData.appVersion(context));
			}
		});

		// Saving here means the next getCategories call finds at least two stored entries and
		// skips the network.
		InternalStorage.writeCategories(InternalStorage.categoriesFile,context,categories);
	}
	
	void getCategories(){
	
		categories = InternalStorage.readCategories(InternalStorage.categoriesFile, context);

		if(categories.size() < 2){
			// The current category (the All row until the user picks another) goes first, so
			// network results are appended after it.
			categories.add(CategoryActivity.category);
			NetworkClient.get("categories", null, new JsonHttpResponseHandler(){
	
				@Override
				public void onSuccess(JSONArray ans) {
		
					try {
						// Each element must carry Title, ImageUrl, UrlName, HeaderCount and
						// Feature; a missing key throws and ends the loop.
						for (int i = 0; i < ans.length(); i++) {
							JSONObject categoryObj = (JSONObject) ans.get(i);
							String title = categoryObj.getString("Title");
							String imageUrl = categoryObj.getString("ImageUrl");
							String urlName = categoryObj.getString("UrlName");
							int coverCount = categoryObj.getInt("HeaderCount");
							boolean featured = categoryObj.getBoolean("Feature");
							CategoryRow category = new CategoryRow(title, imageUrl, urlName, coverCount, featured);
							categories.add(category);
						}
					
						setRows();
						
					} catch (JSONException e) {
						// On a parse error setRows is not reached, so the spinner keeps turning
						// and the drawer list stays unbound.
						e.printStackTrace();
					}
				
				}
			});
		} else 
			setRows();
	}
	
	@Override
	public void onResume() {
	   super.onResume();
	   // Refresh the state of the +1 button each time the activity receives focus.
	   String URL = getResources().getString(R.string.plus_url);
	   // Runs on every resume so the +1 button reflects its current state; PLUS_ONE_REQUEST_CODE 0
	   // identifies its result.
	   mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);
	}

}
