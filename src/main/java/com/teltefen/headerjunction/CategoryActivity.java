/*
 * Main screen: a list of cover images for the current category, a left drawer holding
 * AllCategoriesFragment, and an action-bar view showing the category title and cover count.
 * onCreate first launches CheckoutActivity, then sets up the spinner, drawer toggle, list and ads.
 * It then opens the drawer and either reuses the static rows or fetches them. getRows, also called
 * from the drawer fragment, empties rows, downloads the chosen category and rebinds the list.
 * Static fields such as rows, category, position, finishedDetailed, fbLoggedIn and the typefaces
 * are shared with DetailedActivity and AllCategoriesFragment, which read or set them.
 */
package com.teltefen.headerjunction;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltefen.headerjunction.adapter.ImagesListViewAdapter;
import com.teltefen.headerjunction.common.GAnalytics;
import com.teltefen.headerjunction.common.NetworkClient;
import com.teltefen.headerjunction.helper.HelperData;
import com.teltefen.headerjunction.helper.HelperNetwork;
import com.teltefen.headerjunction.objects.CategoryRow;
import com.teltefen.headerjunction.objects.ImageRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends ActionBarActivity {

	Context context = this; 
	
	ListView imagesListView;
	DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    TextView abTxt, countTxt;
    ImageView loadingImg;
    Menu abMenu = null;
    
    View abView; 
    
	static int width;
	/**
	 * Shared with DetailedActivity, which builds one page per entry, so its order must match the
	 * list positions.
	 */
	public static ArrayList<ImageRow> rows = new ArrayList<ImageRow>();
	/**
	 * Read in onResume as a one-based list index; values of 0 or below are treated as 1.
	 */
	static int position = 0;
	static boolean fbLoggedIn = false;	 
	/**
	 * Loaded in onCreateOptionsMenu and reused by DetailedActivity, so it stays null until this
	 * menu has been created.
	 */
	public static Typeface minionTypeface = null;
	public static Typeface myriadTypeface = null;
	SearchView searchView = null;
	/**
	 * Starting category for the action bar; AllCategoriesFragment puts it first in the drawer
	 * list.
	 */
	static CategoryRow category = new CategoryRow("All", "https://stormideaswus.blob.core.windows.net/headerjunction/2014/91/d63adef3-99cf-411a-b2e3-e99a3e8e82e9.jpg", "", 1229, false);
	/**
	 * Set by DetailedActivity.onPause; once true, onResume restores the list selection.
	 */
	static boolean finishedDetailed = false;
	
	private String TAG = "CategoryActivity";
	/****************************************************************************
	 * 								Overrided Methods
	 ****************************************************************************/ 



	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept along with abTxt and countTxt, which stay null until this runs; getRows checks
		// abTxt for that reason.
		abMenu = menu;
		getMenuInflater().inflate(R.menu.category_menu, menu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");		
	    	
		// The first item of category_menu carries the custom action view that holds the title and
		// count text views.
		MenuItem mi = menu.getItem(0); 
		abView = MenuItemCompat.getActionView(mi);
		abTxt = (TextView) abView.findViewById(R.id.category_txt);
		myriadTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/myriad_web_pro.ttf");
		abTxt.setTypeface(myriadTypeface);
		abTxt.setText(category.title);
		countTxt = (TextView) abView.findViewById(R.id.count_txt);
		minionTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/minion_pro_italic.ttf");
		countTxt.setText("(" + HelperData.putComma(category.coverCount) + ")"); 
		countTxt.setTypeface(minionTypeface);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// search_item only logs; dialog_item opens the system search.
		case R.id.search_item:
			Log.e(TAG, "search item");
			 
			break;
		case R.id.dialog_item:
			onSearchRequested();
			break;
		default:
			// Any other item, including the home toggle, flips the drawer: it closes the drawer if
			// open, otherwise loads categories if none are held and opens it.
			if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
				mDrawerLayout.closeDrawer(Gravity.LEFT);
				break;
			}
			
			AllCategoriesFragment mAllCategoriesFragment = (AllCategoriesFragment) getSupportFragmentManager().findFragmentById(R.id.allCategories);
			// An empty shared list means the fragment never loaded, so it is asked to fetch before
			// the drawer shows.
			if(AllCategoriesFragment.categories.size() == 0){
				mAllCategoriesFragment.getCategories();
			}
			
			mDrawerLayout.openDrawer(Gravity.LEFT); 
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category);
		
		// CheckoutActivity is started on top of this one each time onCreate runs, before the rest
		// of the screen is built.
		Intent i = new Intent(this, CheckoutActivity.class);
		startActivity(i);
		
		loadingImg = (ImageView) findViewById(R.id.loading_inicator);
		Animation animation = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.animation_rotate);
		loadingImg.startAnimation(animation);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
                R.string.drawer_open, R.string.drawer_close) {
 
            // Closing restores the current category's title and count; opening replaces them with
            // a Categories heading and logs the drawer view.
            public void onDrawerClosed(View view) {
            	countTxt.setText("(" + HelperData.putComma(category.coverCount) + ")");
            	abTxt.setText(category.title);
            	
            }
 
            public void onDrawerOpened(View drawerView) {
            	abTxt.setText("Categories");
            	countTxt.setText("");
     
            	GAnalytics.trackAppView(context, "/drawer");
            }
        };
 
        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
 
        // Synced here and again in onPostCreate so the toggle icon matches the drawer state.
        mDrawerToggle.syncState();
		
		
		imagesListView = (ListView) findViewById(R.id.imagesListView);
		imagesListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		imagesListView.setOverScrollMode(ListView.OVER_SCROLL_ALWAYS);
		
		// setFriction uses an API 11 call, so it runs only on Honeycomb or later.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			setFriction();

		createAds();

		imagesListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				Intent intent = new Intent(context, DetailedActivity.class);
				// This list has no header, so the clicked position is the index into rows at which
				// DetailedActivity opens its pager.
				intent.putExtra("position", position);
				intent.putExtra("category", category.title);
				intent.putExtra("count", category.coverCount); 
				context.startActivity(intent);
				GAnalytics.trackEvent(context,"gui: Cover_Detail_Displayed", "detail_show: From_Listview", "item_in: " + category.title, HelperData.appVersion(context));
			
			}
		});
		// The drawer opens on every launch so a category can be chosen first.
		mDrawerLayout.openDrawer(Gravity.LEFT);
		
		// Fewer than ten rows triggers a fresh load with an empty key; otherwise the rows kept
		// from before are shown at once without a request.
		if(rows.size() < 10){
			getRows("");
		} else {
			ImagesListViewAdapter adapter = new ImagesListViewAdapter(context, rows);
			imagesListView.setVisibility(View.VISIBLE);
			imagesListView.setAdapter(adapter);
			loadingImg.setVisibility(View.INVISIBLE);
			loadingImg.setAnimation(null);
			adapter.notifyDataSetChanged();
		}
		GAnalytics.trackEvent(context,"Launch: App_Launched",null, null, HelperData.appVersion(context));
		
		if(!HelperNetwork.isNetworkAvailable(context)){
			Toast.makeText(context, "Internet connection is necessary for this application.", Toast.LENGTH_LONG).show();
		}
		showDialog();
		
	}

	private void showDialog() {

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void setFriction() {
		ViewConfiguration.get(context);
		// Triples the default scroll friction so flings stop sooner.
		imagesListView.setFriction(ViewConfiguration.getScrollFriction()*3);
	}

	/**
	 * Also called from the drawer with a category key; an empty key is labelled All in the action
	 * bar.
	 */
	void getRows(final String category){


		// Cleared before the request, so rows stays empty until the response arrives. The list
		// that shows rows is told of the change.
		rows.clear();
		if(imagesListView.getAdapter() != null) ((ImagesListViewAdapter) imagesListView.getAdapter()).notifyDataSetChanged();
		// abTxt is null until the options menu exists, so the title changes here only after that.
		if(abTxt != null && category != null){
			abTxt.setText("");
			if(category.equals("")) abTxt.setText("All");
			else abTxt.setText(category);
		}
		// The key is appended to the path, so key cats requests category/cats and an empty key
		// requests category/.
		NetworkClient.get("category/" + category, null, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONArray ans) {

				try {
					// Each element needs Id, UrlName, Title, MobileImageUrl, UserName and
					// AddCount; a missing key throws, skips the rebind below and leaves the
					// spinner showing.
					for (int i = 0; i < ans.length(); i++) {
						JSONObject categoryObj = (JSONObject) ans.get(i);
						String id = categoryObj.getString("Id");
						String urlName = categoryObj.getString("UrlName");
						String title = categoryObj.getString("Title");
						String imageUrl = categoryObj.getString("MobileImageUrl");
						String creatorName = categoryObj.getString("UserName");
						int addCount = categoryObj.getInt("AddCount");
						ImageRow row = new ImageRow(id, title, imageUrl, creatorName, addCount, urlName);
						rows.add(row);
					}


					// A new adapter over the same static rows list replaces the previous one on
					// every response.
					ImagesListViewAdapter adapter = new ImagesListViewAdapter(context, rows);
					loadingImg.setVisibility(View.INVISIBLE);
					loadingImg.setAnimation(null);
					imagesListView.setVisibility(View.VISIBLE);
					
					imagesListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					GAnalytics.trackAppView(context, "/category/" + category);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});


	}

	private void createAds(){
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)       // emulator test device
		.addTestDevice(getResources().getString(R.string.device_id))
		.build();
		adView.loadAd(adRequest);
		
		adView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GAnalytics.trackEvent(context,"action: Advertisement_Clicked", "ad_click: In_Category", "", HelperData.appVersion(context));
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	@Override
	protected void onResume() {
		super.onResume();
		// Only after returning from DetailedActivity: position is treated as one-based, so
		// position 5 selects row 4. The child index subtracts the first visible position, and
		// getChildAt gives null when that row is not laid out.
		if(CategoryActivity.finishedDetailed){
			if(position <= 0)	position = 1;
			imagesListView.setSelection(position - 1);
			View v = imagesListView.getChildAt(position - 1 - imagesListView.getFirstVisiblePosition());
			if(v != null) v.requestFocus(); 
			
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle adapts to the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	


}
