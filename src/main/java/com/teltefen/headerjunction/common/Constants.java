/*
 * Holds static app-wide values: a fixed list of three promoted apps and two Twitter strings.
 * getCheckoutObjects builds each entry from a title, a Play Store link made by getUrl, an icon
 * drawable and a description. getUrl adds a referrer naming the running app, so each link records
 * which app sent the user.
 */
package com.teltefen.headerjunction.common;

import android.content.Context;

import com.teltefen.headerjunction.R;
import com.teltefen.headerjunction.objects.CheckoutObject;

public class Constants {


    public static CheckoutObject[] getCheckoutObjects(Context context) {

        // A new array and new drawables are made on every call, and this order is the order the
        // grid shows.
        CheckoutObject[] checkouts = {
                new CheckoutObject("XdaysY", getUrl(context, "com.teltefen.xdaysy"), context.getResources().getDrawable(R.drawable.icon4),
                        "Challenge Yourself. Keep a Mindfulness Diary. Notice Beautiful Details In Life."),
                new CheckoutObject("Which Character Are You Quiz", getUrl(context, "com.teltefen.whichcharacterquiz"), context.getResources().getDrawable(R.drawable.icon1),
                        "Take a quick multiple-choice personality test, and find out instantly which character from your favourite Historic Era, TV Shows, Sports Team or Band you are most like!"),
                new CheckoutObject("CoverJunction", getUrl(context, "com.teltefen.coverjunction"), context.getResources().getDrawable(R.drawable.icon3),
                        "Choose from over 50,000 of our Facebook Covers and add them to your Facebook Profile in seconds!"),
        };

        
        return checkouts;
    }
    
    public static String getUrl(Context context, String appPackage){

        // Drops the first 13 characters of the package name, so com.teltefen.headerjunction
        // becomes headerjunction. A name shorter than 13 characters throws
        // StringIndexOutOfBoundsException.
        String appName = context.getApplicationContext().getPackageName().substring(13);
        // The referrer value is percent-encoded (%3D for '=', %26 for '&'), so all utm fields stay
        // inside one referrer parameter. For example, com.teltefen.xdaysy gives
        // id=com.teltefen.xdaysy&referrer=utm_source%3Dheaderjunction%26utm_medium%3Din_app_other_apps...
        String url = "https://play.google.com/store/apps/details?id="+appPackage+"&referrer=utm_source%3D"+appName +
                "%26utm_medium%3Din_app_other_apps%26utm_campaign%3Din_app_other_apps";
        return url;
    }
    public static String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";



}
