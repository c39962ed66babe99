/*
 * Robolectric tests for the header list screen, run against the local test server from TestServer.
 * Each test opens CategoryActivity and runs the main looper until loopj has delivered the first
 * answer. It then checks the list, the action bar texts, the drawer, the request lines the server
 * logged and the analytics hits written under the Tracker log tag.
 */
package com.teltefen.headerjunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teltefen.headerjunction.helper.InternalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends TestServer {

    /**
     * This returns only once the list is visible and countTxt is set, which happens after the
     * category answer is handled, so callers can read rows and counts without waiting further.
     */
    static CategoryActivity open() throws Exception {
        final CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> activity.imagesListView.getVisibility() == View.VISIBLE && activity.countTxt != null);
        return activity;
    }

    private static ListView drawerList(CategoryActivity activity) {
        return (ListView) activity.findViewById(R.id.categories_images_listview);
    }

    @Test
    public void listsAllHeadersUnderTheAllTitle() throws Exception {
        CategoryActivity activity = open();
        // Opening the list also starts CheckoutActivity, which shows up here as the first started
        // activity.
        assertEquals(CheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only 12 rows are in the list, though the count text shows a total of 1,229.
        assertEquals(12, activity.imagesListView.getAdapter().getCount());
        assertEquals("Misty Mountains", CategoryActivity.rows.get(0).title);
        assertEquals(View.INVISIBLE, activity.loadingImg.getVisibility());
        assertEquals("All", activity.abTxt.getText().toString());
        // The total is grouped and put in parentheses, so 1229 is shown as "(1,229)".
        assertEquals("(1,229)", activity.countTxt.getText().toString());
        // The All category is fetched from /category/, with nothing after the slash.
        assertTrue(requests().contains("GET /category/\n"));
    }

    @Test
    public void drawerPicksACategory() throws Exception {
        CategoryActivity activity = open();
        // The drawer starts out open once loading is done.
        assertTrue(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        final ListView list = drawerList(activity);
        // The 5 items are the header item plus 4 categories: All and the server's three.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        // The list header (our apps, rate, +1) comes first, then "All" and the server's categories.
        assertTrue(list.getAdapter().getItem(0) == null);
        // Position 2 is the first server category, after the header at 0 and All at 1.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Nature", ((TextView) row.findViewById(R.id.category_txt)).getText().toString());
        // A cover count is shown bare, with no grouping or parentheses.
        assertEquals("5", ((TextView) row.findViewById(R.id.cover_count_txt)).getText().toString());

        // The header list is still flinging when the category is picked.
        activity.imagesListView.fling(5000);
        list.performItemClick(row, 2, 0);
        // Without settle, the close animation never ends under Robolectric and isDrawerOpen stays
        // true.
        settle(activity.mDrawerLayout);
        assertFalse(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        // This waits for both Nature's 5 rows and the list being shown again.
        waitFor(() -> CategoryActivity.rows.size() == 5 && activity.imagesListView.getVisibility() == View.VISIBLE);
        assertEquals("Pine Forest", CategoryActivity.rows.get(1).title);
        assertEquals("Nature", activity.abTxt.getText().toString());
        assertEquals("(5)", activity.countTxt.getText().toString());
        // Nature is requested as /category/nature.
        assertTrue(requests().contains("GET /category/nature\n"));
        // Analytics hits are read back from the Tracker log tag, where the tracker writes them.
        String hits = ShadowLog.getLogsForTag("Tracker").toString();
        assertTrue(hits.contains("/category/nature"));
        // The drawer position 2 appears zero-padded to 002.
        assertTrue(hits.contains("drawer_choice: 002"));
        assertTrue(hits.contains("&ev=1"));
    }

    @Test
    public void drawerListIsCachedInInternalStorage() throws Exception {
        CategoryActivity activity = open();
        waitFor(() -> drawerList(activity).getAdapter() != null);
        // All and the server's three categories were written to internal storage.
        assertEquals(4, InternalStorage.readCategories(InternalStorage.categoriesFile, activity).size());

        // A snapshot of the server log, used to prove that the second activity sends no
        // /categories request.
        String before = requests();
        CategoryActivity again = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The second activity's drawer is full at once, with no looper run, so its items came from
        // storage.
        assertEquals(5, drawerList(again).getAdapter().getCount());
        // Equal piece counts mean no new GET /categories line was logged.
        assertEquals(before.split("GET /categories").length, requests().split("GET /categories").length);
    }

    @Test
    public void homeButtonClosesAndOpensTheDrawer() throws Exception {
        CategoryActivity activity = open();
        // android.R.id.home is the action bar's home item, which toggles the drawer here.
        RoboMenuItem home = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(home);
        settle(activity.mDrawerLayout);
        assertFalse(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        activity.onOptionsItemSelected(home);
        settle(activity.mDrawerLayout);
        assertTrue(activity.mDrawerLayout.isDrawerOpen(Gravity.LEFT));
        assertEquals("Categories", activity.abTxt.getText().toString());
        // While the drawer is open, the count text is empty.
        assertEquals("", activity.countTxt.getText().toString());
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("/drawer"));
    }

    @Test
    public void drawerButtonsOpenOurAppsAndTheRateDialog() throws Exception {
        CategoryActivity activity = open();
        // This drains the CheckoutActivity started on open, so the next started activity is the
        // one the button starts.
        shadowOf(activity).getNextStartedActivity();
        waitFor(() -> drawerList(activity).getAdapter() != null);
        // Position 0 is the header view that holds the our-apps, rate and +1 buttons.
        View header = drawerList(activity).getAdapter().getView(0, null, null);
        header.findViewById(R.id.our_apps_btn).performClick();
        assertEquals(CheckoutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        header.findViewById(R.id.rate_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs whatever the positive button posted to the main looper before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The rate dialog opens this app's own store page, with no referrer parameters, unlike the
        // other-apps links.
        assertEquals("https://play.google.com/store/apps/details?id=com.teltefen.headerjunction", intent.getDataString());
    }
}
