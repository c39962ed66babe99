/*
 * Tests the launch screen, which is resolved from the manifest's launcher intent. The screen must
 * finish and start CategoryActivity exactly once in every case: categories loaded, request failed,
 * or device offline. Each test also checks the toast and the static InitialActivity state that its
 * case leaves.
 */
package com.teltefen.headerjunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest extends TestServer {

    /** Starts the launcher activity that the manifest names, as Android does. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class comes from the package's launch intent rather than being named, so
        // the test follows any change to the manifest's launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private void assertStartsCategoryActivityOnce(Activity activity) throws Exception {
        // This polls the main looper until the activity finishes, which may wait on the network
        // answer.
        waitFor(activity::isFinishing);
        assertEquals(CategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // There is no second start, so a later callback must not open the list again.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadsCategoriesThenStartsCategoryActivity() throws Exception {
        Activity activity = launch();
        assertStartsCategoryActivityOnce(activity);
        // All plus the three server categories, with All put first.
        assertEquals(4, InitialActivity.categories.size());
        assertEquals("All", InitialActivity.categories.get(0).title);
        // Index 1 holds 5 covers, the same count the drawer shows for Nature.
        assertEquals(5, InitialActivity.categories.get(1).coverCount);
        assertEquals(true, InitialActivity.categoriesSuccess);
    }

    @Test
    public void failedRequestToastsAndMovesOn() throws Exception {
        String server = System.getProperty("headerjunction.server");
        // A free port is bound and closed at once, so connecting there is refused and the request
        // fails quickly.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("headerjunction.server", "http://localhost:" + closed.getLocalPort() + "/");
        }
        try {
            Activity activity = launch();
            assertStartsCategoryActivityOnce(activity);
            // A failed load still moves on, after a toast.
            assertEquals("Loading of categories was unsuccessful.", ShadowToast.getTextOfLatestToast());
            assertEquals(false, InitialActivity.categoriesSuccess);
        } finally {
            System.setProperty("headerjunction.server", server);
        }
    }

    @Test
    public void offlineToastsAndMovesOnWithoutRequests() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null active network info is how the app sees no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String before = requests();
        Activity activity = launch();
        assertStartsCategoryActivityOnce(activity);
        assertEquals("Internet connection is necessary for this application.", ShadowToast.getTextOfLatestToast());
        // Offline, no request is sent at all, yet the splash screen view is still tracked.
        assertEquals(before, requests());
        assertEquals(true, ShadowLog.getLogsForTag("Tracker").toString().contains("/splashscreen"));
    }
}
