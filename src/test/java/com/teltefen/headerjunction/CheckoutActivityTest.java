/*
 * Checks the other-apps grid without any server. The grid has three entries and the second one's
 * title is as expected. A click on that entry starts an ACTION_VIEW intent for its store link.
 */
package com.teltefen.headerjunction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckoutActivityTest {

    @Test
    public void gridOpensTheStorePageOfEachApp() {
        CheckoutActivity activity = Robolectric.buildActivity(CheckoutActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Which Character Are You Quiz", ((TextView) item.findViewById(R.id.textView)).getText().toString());

        // The view and position must match, because the activity's listener looks up the url by
        // position 1, not from the view.
        grid.performItemClick(item, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The referrer is percent-encoded inside the link (%3D for =, %26 for &), so the store
        // gets it as one parameter value.
        assertEquals("https://play.google.com/store/apps/details?id=com.teltefen.whichcharacterquiz&referrer=utm_source%3Dheaderjunction"
                + "%26utm_medium%3Din_app_other_apps%26utm_campaign%3Din_app_other_apps", intent.getDataString());
    }
}
