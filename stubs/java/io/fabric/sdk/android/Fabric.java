// Stand-in for the Fabric SDK, which can't be had here: it only takes the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Does nothing here; Fabric initializes each kit it is given.
     */
    public static void with(Context context, Object... kits) {
    }
}
