// Stand-in for the Twitter kit's login button: a click signs in a local user on this device,
// makes that the active session and reports success. Nothing else signs in.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterLoginButton extends Button {

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Random credentials made locally, where the kit's button runs Twitter sign-in.
                TwitterSession session = new TwitterSession(
                        new TwitterAuthToken(UUID.randomUUID().toString(), UUID.randomUUID().toString()), "local_user");
                Twitter.getSessionManager().setActiveSession(session);
                if (callback != null) {
                    callback.success(new Result<>(session));
                }
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    /**
     * Empty here, unlike the kit, which completes sign-in from this result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
