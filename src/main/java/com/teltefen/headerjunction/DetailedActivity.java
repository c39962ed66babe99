/*
 * Shows the covers in CategoryActivity.rows as swipeable pages, opening at the row tapped in the
 * list. onCreate reads the position, category title and count from the intent. It builds one
 * DetailedImageFragment per row, giving each its index and the count in its arguments, and hands
 * them to DetailedPagerAdapter. Activity results go to the fragment on the current page. onPause
 * sets CategoryActivity.finishedDetailed so the list restores its selection when shown again.
 */
package com.teltefen.headerjunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltefen.headerjunction.adapter.DetailedPagerAdapter;
import com.teltefen.headerjunction.common.GAnalytics;
import com.teltefen.headerjunction.helper.HelperData;

import java.util.ArrayList;

public class DetailedActivity extends ActionBarActivity {

	/****************************************************************************
	 * 								Variables
	 ****************************************************************************/
	private static final String TAG = "DetailedActivity";
	ViewPager mViewPager;
	DetailedPagerAdapter adapter;
	Context context;
	TextView abTxt;
	/**
	 * Indexed the same as CategoryActivity.rows and the pager, which onActivityResult relies on.
	 */
	ArrayList<DetailedImageFragment> fragments;
	String category = "";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("");	
		
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem mi = menu.getItem(0);	
		// The first menu item's action view is itself the title TextView; myriadTypeface comes
		// from CategoryActivity's menu setup.
		abTxt = (TextView) MenuItemCompat.getActionView(mi);
		abTxt.setText(category);
		abTxt.setTypeface(CategoryActivity.myriadTypeface);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow just finishes this activity, returning to the list beneath.
		case android.R.id.home:	
			finish();
			break;
		default: break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to the fragment of the visible page, the one the user is interacting with.
		fragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed);
		this.context = this;

		Intent intent = getIntent();
		int position = intent.getIntExtra("position", 0);
		category = intent.getStringExtra("category");
		// 200 is used when no count extra was sent.
		int count = intent.getIntExtra("count", 200);
		
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		
		
		fragments = getFragments(count);
		

		adapter = new DetailedPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(position);
		createAds();

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Holds the page index last reported by onPageScrolled.
			private int previous; 
			@Override
			public void onPageScrollStateChanged(int state) { }

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { previous = position;}

			@Override
			public void onPageSelected(int position) {
				// Page views and swipe directions are tracked only when fbLoggedIn is set.
				if(CategoryActivity.fbLoggedIn){
					
					
					GAnalytics.trackAppView(context, "/cover/" + CategoryActivity.rows.get(position).title);
					// While dragging, onPageScrolled reports the left page of the pair. Moving
					// from page 3 to 4 it reports 3, and 3 < 4 gives Right. Moving from 3 to 2 it
					// reports 2, equal to the new page, which gives Left.
					if(previous < position)
						GAnalytics.trackEvent(context,"gui: Cover_Detail_Displayed", "detail_show: Right", category, HelperData.appVersion(context));
					else
						GAnalytics.trackEvent(context,"gui: Cover_Detail_Displayed", "detail_show: Left", category, HelperData.appVersion(context));
				}
			}

		});

		AdView adview = (AdView) findViewById(R.id.adView);

		adview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GAnalytics.trackEvent(context,"action: Advertisment_Clicked", "ad_click: In_Detail_View", "", HelperData.appVersion(context));

			}
		});

	}


	/**
	 * One fragment per row, in row order, each given only its index and the count; an empty rows
	 * list gives an empty pager.
	 */
	private ArrayList<DetailedImageFragment> getFragments(int count){

		ArrayList<DetailedImageFragment> fragments = new ArrayList<DetailedImageFragment>();

		for(int i = 0; i <CategoryActivity.rows.size(); i++){
			Bundle bundle  = new Bundle();
			bundle.putInt("position", i);
			bundle.putInt("count", count);
			DetailedImageFragment mDetailedImageFragment = new DetailedImageFragment();

			mDetailedImageFragment.setArguments(bundle);
			fragments.add(mDetailedImageFragment);

		}
		
		return fragments;
	}



	@Override
	public void onPause() {
		super.onPause();
		// Tells CategoryActivity's onResume to restore its list selection.
		CategoryActivity.finishedDetailed = true;
	}


	private void createAds(){
		AdView adView = (AdView) findViewById(R.id.adView);
		// Same test-device setup as the list screen; the click listener is attached in onCreate.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)    
		.addTestDevice(getResources().getString(R.string.device_id))  
		.build();
		adView.loadAd(adRequest);
	}

}
