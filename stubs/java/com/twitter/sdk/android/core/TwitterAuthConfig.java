// Stand-in for the Twitter kit's app credentials.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    /**
     * Ignores both credentials here; the kit's class keeps them for signing requests.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
