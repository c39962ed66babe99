/*
 * A splash screen that sets up the Twitter kit through Fabric with the app's consumer key and
 * secret, shows a rotating logo, and loads the category list before opening CategoryActivity. With
 * no network it moves straight on after a toast. Otherwise it asks HelperNetwork for the initial
 * rows and fetches categories into a static list that begins with CategoryActivity.category. Every
 * path ends in startCategoryActivity, which a flag limits to a single launch.
 */
package com.teltefen.headerjunction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltefen.headerjunction.common.Constants;
import com.teltefen.headerjunction.common.GAnalytics;
import com.teltefen.headerjunction.common.NetworkClient;
import com.teltefen.headerjunction.helper.HelperNetwork;
import com.teltefen.headerjunction.objects.CategoryRow;
import com.teltefen.headerjunction.objects.ImageRow;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitialActivity extends Activity{

	Context context;
	private String TAG = "InitialActivity";
	/**
	 * Passed by reference to CategoryActivity.rows on launch; no code in this class adds to it.
	 */
	ArrayList<ImageRow> rows = new ArrayList<ImageRow>();
	/**
	 * Several paths can call startCategoryActivity, and this flag makes only the first one launch.
	 */
	boolean started = false;
	/**
	 * Set to true only after every category in the response has been parsed.
	 */
	public static boolean categoriesSuccess = false;
	/**
	 * The list is static, so it lasts as long as the process, across repeat launches of this
	 * screen.
	 */
	static ArrayList<CategoryRow> categories = new ArrayList<CategoryRow>();
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Create a new TwitterAuthConfig instance
		TwitterAuthConfig authConfig = new TwitterAuthConfig(Constants.TWITTER_CONSUMER_KEY, Constants.TWITTER_CONSUMER_SECRET);

		// The Twitter kit has to be set up here before other screens read the Twitter session
		// manager.
		Fabric.with(this, new Twitter(authConfig));
		
		setContentView(R.layout.activity_splash);
		context = this;
				
		ImageView mImageView = (ImageView) findViewById(R.id.imageView1);
		
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.animation_rotate);
		
		if (mImageView != null && animation != null)
			mImageView.startAnimation(animation);
		
		TextView mTextView1 = (TextView) findViewById(R.id.textView1);
		TextView mTextView2 = (TextView) findViewById(R.id.textView2);

		Typeface myriadTypeface = Typeface.createFromAsset(getAssets(), "fonts/myriad_web_pro.ttf");
		
		// Apply the typeface to each of the TextViews
		if (myriadTypeface != null) {
			mTextView1.setTypeface(myriadTypeface);
			mTextView2.setTypeface(myriadTypeface);
		}
		
		if(!HelperNetwork.isNetworkAvailable(context)){
			Toast.makeText(context, "Internet connection is necessary for this application.", Toast.LENGTH_LONG).show();
			startCategoryActivity();
		}
		else{
			HelperNetwork.getInitialRows();
			getCategories();
		}
		
		GAnalytics.trackAppView(context, "/splashscreen");
	}
	
	void getCategories() {
		// A request is made only while the list holds fewer than two entries; after one successful
		// load it already holds the default entry plus the server's, so later launches skip the
		// request.
		if(categories.size() < 2){
			categories.add(CategoryActivity.category);
		
			NetworkClient.get("categories", null, new JsonHttpResponseHandler(){
				
				@Override
				public void onSuccess(JSONArray ans) {
					try {
						// Each object must carry Title, ImageUrl, UrlName, HeaderCount and
						// Feature; a missing key throws JSONException.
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
						categoriesSuccess = true;
						startCategoryActivity();
					} 
					catch (JSONException e) {
						// After a parse error the method runs again: it sends a new request if
						// fewer than two entries are present, and otherwise opens
						// CategoryActivity.
						getCategories();
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error){
					// After an HTTP failure the app moves on with whatever categories are already
					// in the list.
					categoriesSuccess = false;
					Toast.makeText(context, "Loading of categories was unsuccessful.", Toast.LENGTH_SHORT).show();
					startCategoryActivity();
				}
			});
		}
		else{
			startCategoryActivity();
		}
	}
	
	void startCategoryActivity(){
		if(!started){
			Intent i = new Intent(this, CategoryActivity.class);
			startActivity(i);
			// startActivity only queues the launch, so this static is set on the main thread
			// before CategoryActivity's onCreate can run.
			CategoryActivity.rows = rows;
			started = true;
			finish();
		}
	}
}
