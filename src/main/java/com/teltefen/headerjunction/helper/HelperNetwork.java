/*
 * Fetches the category list from the "category/" endpoint through NetworkClient and turns each
 * JSON object into an ImageRow. Those rows go into a static list, which is then handed to
 * CategoryActivity.rows. Results arrive in a callback after getInitialRows has returned.
 * isNetworkAvailable separately reports whether an active connected network exists.
 */
package com.teltefen.headerjunction.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.teltefen.headerjunction.CategoryActivity;
import com.teltefen.headerjunction.common.NetworkClient;
import com.teltefen.headerjunction.objects.ImageRow;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperNetwork {
    /**
     * Shared across calls and only ever appended to, so each call to getInitialRows adds another
     * copy of the categories.
     */
    static ArrayList<ImageRow> rows = new ArrayList<>();

    public static void getInitialRows(){
        // Returns at once, so CategoryActivity.rows is only set later, when the response succeeds.
        NetworkClient.get("category/",null, new JsonHttpResponseHandler(){

            @Override
            public void onSuccess(JSONArray ans) {
                // A missing key or wrong type throws JSONException and ends the loop. Rows parsed
                // before that stay in the list, but CategoryActivity.rows is not assigned on that
                // call.
                try {
                    for(int i = 0 ; i< ans.length(); i++)
                    {
                        JSONObject categoryObj = (JSONObject) ans.get(i);
                        String id = categoryObj.getString("Id");
                        String title = categoryObj.getString("Title");
                        String imageUrl = categoryObj.getString("MobileImageUrl");
                        String creatorName = categoryObj.getString("UserName");
                        int addCount = categoryObj.getInt("AddCount");
                        String urlName = categoryObj.getString("UrlName");
                        ImageRow row = new ImageRow(id, title, imageUrl, creatorName, addCount, urlName);
                        rows.add(row);
                    }
                    // Hands over the same list object, so later appends here also show up in
                    // CategoryActivity.rows.
                    CategoryActivity.rows= rows;
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
