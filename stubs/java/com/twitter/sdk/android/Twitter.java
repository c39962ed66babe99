// Stand-in for the Twitter kit, which can't be had here: sessions are kept on this device only.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

public class Twitter {

    private static final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    /**
     * Drops the config, which the real kit keeps.
     */
    public Twitter(TwitterAuthConfig authConfig) {
    }

    public static SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
