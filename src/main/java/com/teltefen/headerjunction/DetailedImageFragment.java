/*
 * Shows one header image as a page of a swipeable pager and lets the user make it their Twitter
 * header through the app's server. The page's data comes from the static CategoryActivity.rows
 * list at the index passed in the arguments. A click on the upload button checks the network,
 * shows a spinner and disables the button, then addHeader sends the active Twitter session's
 * credentials and both checkbox choices to "addheader". showDialog reports the outcome and
 * restores the button. A successful Twitter login hides the login button on every page the hosting
 * DetailedActivity holds, and onActivityResult must pass results on to that button.
 */
package com.teltefen.headerjunction;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.teltefen.headerjunction.common.GAnalytics;
import com.teltefen.headerjunction.common.NetworkClient;
import com.teltefen.headerjunction.helper.HelperData;
import com.teltefen.headerjunction.helper.HelperNetwork;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedImageFragment extends Fragment{
	/**
	 * Zero-based index into CategoryActivity.rows, read from the arguments each time the view is
	 * built.
	 */
	int position;
	int count;
	WebView mWebView;
	ImageView mImageView;
	ImageView overlayImageView;
	/**
	 * Set only by the upload click handler; showDialog stops it, so showDialog relies on a click
	 * having run first.
	 */
	AnimationDrawable anim;
	Button uploadHeaderBtn;
	private CheckBox tweetCheckBox, followCheckBox;
	/**
	 * Reassigned in onCreateView once the fragment is attached; the listeners and showDialog use
	 * that later value.
	 */
	Context context = getActivity();
	private final String TAG = "DetailedImageFragment";
	private TwitterLoginButton loginButton; 
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_detailed_image, container, false);
		mWebView = (WebView) view.findViewById(R.id.webView);
		
		// The arguments bundle is expected to carry both keys; Bundle.getInt returns 0 for a
		// missing key.
		position = getArguments().getInt("position");
		count = getArguments().getInt("count");
		// The pager builds neighbouring pages ahead of time, so this static records the most
		// recently built page, not necessarily the visible one.
		CategoryActivity.position = position;
		
		TextView positionTxt = (TextView) view.findViewById(R.id.position_txt);
		// The position is shown one-based, so page 0 reads "1 of …".
		positionTxt.setText((position + 1) + " of " + HelperData.putComma(count));
		positionTxt.setTypeface(CategoryActivity.myriadTypeface);
		
		// Any exception while filling the page, such as a position outside rows, prints the trace
		// and finishes the activity; execution then continues into the login setup below.
		try {
						
			TextView coverTitleTxt = (TextView) view.findViewById(R.id.cover_title_txt);
			coverTitleTxt.setText(CategoryActivity.rows.get(position).title);
			coverTitleTxt.setTypeface(CategoryActivity.myriadTypeface);
			
			TextView authorTxt = (TextView) view.findViewById(R.id.author_txt);
			authorTxt.setText("by " + CategoryActivity.rows.get(position).creatorName);
			authorTxt.setTypeface(CategoryActivity.minionTypeface);
			
			TextView addedTxt = (TextView) view.findViewById(R.id.added_txt);
			addedTxt.setText("Added " + HelperData.putComma(CategoryActivity.rows.get(position).addCount) + " times");
			addedTxt.setTypeface(CategoryActivity.minionTypeface);
			
			mImageView = (ImageView) view.findViewById(R.id.imageView1);
			
			// Picasso loads the image asynchronously and shows the placeholder until it arrives;
			// the row id is kept as the view's tag.
			Picasso.with(context).load(CategoryActivity.rows.get(position).imageUrl).placeholder(R.drawable.img_loading).into(mImageView);
			mImageView.setTag(CategoryActivity.rows.get(position).id);
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(CategoryActivity.fbLoggedIn)
						overlayImageView.setVisibility(ImageView.VISIBLE);
				}
			});
						
			uploadHeaderBtn = (Button) view.findViewById(R.id.add_facebook_btn);
			uploadHeaderBtn.setTypeface(CategoryActivity.myriadTypeface);
			
			tweetCheckBox = (CheckBox) view.findViewById(R.id.tweet_checkbox);
	        // The tweet preview is built from the row's title and urlName, and Html.fromHtml
	        // renders the quoted part in bold.
	        tweetCheckBox.setText(Html.fromHtml("Also tweet <b>\"I just added the " + CategoryActivity.rows.get(position).title + " header via @tilehub!" +
	        		" Upi can too at http://tilehub.example/h/" + CategoryActivity.rows.get(position).urlName +"\"</b> to show off your header"));
	        
			followCheckBox = (CheckBox) view.findViewById(R.id.follow_checkbox);
			followCheckBox.setText(Html.fromHtml("Also follow <b>@tilehub</b> to stay up to date with the latest and hottest Twitter Headers"));
			followCheckBox.setTypeface(CategoryActivity.myriadTypeface);
			
			tweetCheckBox.setTypeface(CategoryActivity.myriadTypeface);
			
			// The image is sized to a 3:1 strip, e.g. a 1080-pixel-wide display gives a height of
			// 360, and it is placed below the position text with a 30-pixel top margin.
			int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		    int height = (int) (width/3f);
		       
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
	        params.addRule(RelativeLayout.BELOW, R.id.position_txt);
	        params.setMargins(0, 30, 0, 0);
	        mImageView.setLayoutParams(params);
	        
	        uploadHeaderBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The analytics event is recorded on every click, before the network check.
					GAnalytics.trackEvent(context, "action: Make_This_My_Twitter_Header",
							"make_my_header: with_button", "category: " + CategoryActivity.category.title, HelperData.appVersion(context));
					
					// With no network only a toast is shown, and the button stays enabled.
					if(!HelperNetwork.isNetworkAvailable(getActivity())){
				 		Toast.makeText(context, "You don't have network connection", Toast.LENGTH_SHORT).show();
					}
					else{
						// The animated spinner replaces the button's right-hand icon, and
						// disabling the button blocks repeat uploads until showDialog re-enables
						// it.
						anim = (AnimationDrawable) getActivity().getResources().getDrawable(R.drawable.loading_anim);
				        uploadHeaderBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, anim, null);
				        anim.start();
						uploadHeaderBtn.setEnabled(false);
						addHeader(CategoryActivity.rows.get(position).id);
					}
				}
			});
    
	      ImageView rightImg = (ImageView) view.findViewById(R.id.image_right);
	      rightImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DetailedActivity)getActivity()).mViewPager.setCurrentItem(((DetailedActivity)getActivity()).mViewPager.getCurrentItem()+1);
			}
		});
	      
	      ImageView leftImg = (ImageView) view.findViewById(R.id.image_left);
	      leftImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((DetailedActivity)getActivity()).mViewPager.setCurrentItem(((DetailedActivity)getActivity()).mViewPager.getCurrentItem()-1);
				
			}
		});
	      
		} catch (Exception e) {
			e.printStackTrace();
			getActivity().finish();
		}
		
		// The session is read once, when the view is built, and decides below whether the login
		// controls are shown.
		TwitterSession session = Twitter.getSessionManager().getActiveSession();
        loginButton = (TwitterLoginButton) view.findViewById(R.id.twitter_login_button);
		loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
            	 Toast.makeText(context, "Twitter login successful.", Toast.LENGTH_SHORT).show();
            	 loginButton.setVisibility(View.GONE);
            	 
            	 // Pages built before this login read no session, so their buttons are hidden here.
            	 // Pages built later find the session themselves.
            	 for (DetailedImageFragment fragment : ((DetailedActivity)getActivity()).fragments)
            		 if (fragment.loginButton != null) fragment.hideLoginBtn();
            }
 
            @Override
            public void failure(TwitterException exception) {
            	// A failed login is only logged, and the button stays visible for another try.
            	Log.e(TAG, "Twitter Login Exception:" + exception.toString());
            }
        });
		
        TextView loginTxt = (TextView) view.findViewById(R.id.login_twitter_txt);
        loginTxt.setTypeface(CategoryActivity.myriadTypeface);
        // The text is made INVISIBLE, so it keeps its space, while the button is removed with
        // GONE.
        if( session != null ){
        	loginButton.setVisibility(View.GONE);
        	loginTxt.setVisibility(View.INVISIBLE);
        }
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The login button finishes its authorisation flow only if it receives this result.
		super.onActivityResult(requestCode, resultCode, data);
		
		// Pass the activity result to the login button.
		loginButton.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Without an active Twitter session, the screen name, token and secret all stay null.
	 */
	private void addHeader(String headerId) {
		  
		// get recently logged user data
		  String screenName = null;
		  String accessToken = null;
		  String accessSecret = null;
		  
		  TwitterSession session = Twitter.getSessionManager().getActiveSession();
		  
		  if (session != null) {
			 TwitterAuthToken authToken = session.getAuthToken();
			 screenName = session.getUserName();
			 accessToken = authToken.token;
			 accessSecret = authToken.secret;
		  }
		  
		  RequestParams rp = new RequestParams();
		  rp.add("twitterScreenName", screenName);
		  rp.add("accessToken", accessToken);
		  rp.add("headerId", headerId);
		  rp.add("tokenSecret", accessSecret);
		  // Both checkbox states are sent as the strings "true" or "false".
		  rp.add("FollowSelected", "" + followCheckBox.isChecked());
		  rp.add("TweetSelected", "" 	+ tweetCheckBox.isChecked());
		  
	      try {
	    	  // The server is expected to answer with a JSON object holding a boolean "Success"
	    	  // and a string "Message".
	    	  NetworkClient.get("addheader", rp, new JsonHttpResponseHandler(){
	  				@Override
	    	  		public void onSuccess(JSONObject response) {
	    	  			super.onSuccess(response);
	    	  			try {
	    	  				// If "Success" is absent, the JSONException skips showDialog, so the
	    	  				// spinner keeps running and the button stays disabled.
	    	  				boolean success = response.getBoolean("Success");
	    	  			   	showDialog(success);
	    	  			   	String message = response.getString("Message");
	    	  			    Log.e(TAG, "message: " + message);
	    	  			 }
	    			     catch (JSONException e) {
	    			    	 e.printStackTrace();
	    			     }
	         	  	}

	  				@Override
	  				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
	  					// Any HTTP failure is reported to the user the same way as a false
	  					// "Success".
	  					showDialog(false);
	  				}
	      });
	       
	      }
		  catch (Exception e) {
			  e.printStackTrace();
		  }		
   }
	
	/**
	 * Each branch shows its own dialog and analytics events, then the shared tail restores the
	 * button to its idle state.
	 */
	private void showDialog(boolean success){
		if(success){
			// On success, events are recorded when the dialog is shown, when OK is pressed, and
			// for the upload itself.
			GAnalytics.trackEvent(context, "other_apps: Dialog_Shown", null, null, HelperData.appVersion(context));
			
			new AlertDialog.Builder(getActivity())
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("Success!")
	        .setMessage("Your Twitter Header has been updated.")
	        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	GAnalytics.trackEvent(context, "other_apps: Dialog_Yes", null, null, HelperData.appVersion(context));
	            }})
	         .show();
			GAnalytics.trackEvent(context, "action: Successful_Header_Upload",
					"make_my_header: with_button", "category: " + CategoryActivity.category.title, HelperData.appVersion(context));
		}
		else{
			new AlertDialog.Builder(getActivity())
	        .setIcon(R.drawable.ic_launcher)
	        .setTitle("A problem")
	        .setMessage("A problem has occurred and your Twitter Header has not been updated.\n\nPlease try again.")
	        .setNegativeButton(android.R.string.ok,new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }})
	         .show();
			GAnalytics.trackEvent(context, "action: Failed_Header_Upload",
					"make_my_header: with_button", "category: " + CategoryActivity.category.title, HelperData.appVersion(context));
		}
		
		// The spinner is stopped and replaced by the chevron icon, and the button is enabled again
		// for another upload.
		anim.stop();
		uploadHeaderBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.chevron_right_icon), null);
		uploadHeaderBtn.setEnabled(true);
	}
	
	/**
	 * loginButton is assigned only in onCreateView, so callers check it for null first.
	 */
	public void hideLoginBtn(){
		loginButton.setVisibility(View.GONE);
	}
}
