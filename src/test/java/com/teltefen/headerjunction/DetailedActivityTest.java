/*
 * Drives the detail pages the way a user reaches them: load the header list from the test server,
 * tap a row, then build DetailedActivity from the intent that the tap started. Tests read the
 * current page's views from the fragment at the pager's current item. They check paging, the
 * Twitter sign-in that hides login buttons, and the make-header request with its query parameters.
 * They also check its success and problem dialogs, plus the offline case, which sends nothing.
 */
package com.teltefen.headerjunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailedActivityTest extends TestServer {

    /** Taps the header row at this position in the list, as a user would. */
    private static ActivityController<DetailedActivity> tapRow(CategoryActivity list, int position) {
        list.imagesListView.performItemClick(null, position, 0);
        Intent intent;
        // A tap may start other activities as well, so started intents are skipped until the first
        // one for DetailedActivity. If none is left, intent is null and getComponent throws, which
        // fails the test.
        do {
            intent = shadowOf(list).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(DetailedActivity.class.getName()));
        // setup runs the whole sequence from create to resume with that intent.
        return Robolectric.buildActivity(DetailedActivity.class, intent).setup();
    }

    private static View page(DetailedActivity detail) {
        // Fragments are indexed by pager position, so this is the page on screen. Its view is null
        // for a page the pager hasn't created.
        return detail.fragments.get(detail.mViewPager.getCurrentItem()).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTappedHeaderAndPages() throws Exception {
        ActivityController<CategoryActivity> listController = Robolectric.buildActivity(CategoryActivity.class).setup();
        CategoryActivity list = listController.get();
        // The tap needs the 12 rows of the All list to be loaded.
        waitFor(() -> CategoryActivity.rows.size() == 12);
        ActivityController<DetailedActivity> controller = tapRow(list, 2);
        DetailedActivity detail = controller.get();

        View page = page(detail);
        // Row 2 is the third header, so it reads 2 + 1 = 3 of the 1,229 total, grouped with a
        // comma.
        assertEquals("3 of 1,229", text(page, R.id.position_txt));
        assertEquals("Ocean Sunset", text(page, R.id.cover_title_txt));
        assertEquals("by alice", text(page, R.id.author_txt));
        assertEquals("Added 356 times", text(page, R.id.added_txt));
        // image_right moves one page on, to row 3's header, Desert Dunes.
        page.findViewById(R.id.image_right).performClick();
        assertEquals("Desert Dunes", text(page(detail), R.id.cover_title_txt));
        page(detail).findViewById(R.id.image_left).performClick();
        page(detail).findViewById(R.id.image_left).performClick();
        // From row 2, one step right and two steps left give item 1, so pager items line up with
        // list rows.
        assertEquals(1, detail.mViewPager.getCurrentItem());

        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
        // Pausing the detail screen, then pausing and resuming the list, acts out the return to
        // the list.
        controller.pause();
        listController.pause().resume();
        // The list selects position - 1, so CategoryActivity.position runs one higher than the
        // list index of the header that was left.
        assertEquals(CategoryActivity.position - 1, list.imagesListView.getSelectedItemPosition());
    }

    /** Opens the detail pages at this header, with the list loaded as the app loads it. */
    private static DetailedActivity header(int row) throws Exception {
        // Each call builds a fresh list activity, so a later header(0) loads the list again.
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        waitFor(() -> CategoryActivity.rows.size() == 12);
        return tapRow(list, row).get();
    }

    @Test
    public void loginOnTheLastPageHidesTheButtonHereAndOnThePageBefore() throws Exception {
        // Row 11 is the last of the 12 loaded rows.
        DetailedActivity detail = header(11);
        View page = page(detail);
        View button = page.findViewById(R.id.twitter_login_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.login_twitter_txt).getVisibility());
        // The sign-in takes effect at once: the toast and the hidden buttons are checked right
        // after the click, with no waiting.
        button.performClick();
        assertEquals("Twitter login successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, button.getVisibility());
        // Page 10 was already built as the neighbour of page 11, and it must be updated as well.
        assertEquals(View.GONE, detail.fragments.get(10).getView().findViewById(R.id.twitter_login_button).getVisibility());

        // The session outlives the activity, so a detail screen opened later starts out signed in;
        // reset clears it only between tests.
        View signedIn = page(header(0));
        assertEquals(View.GONE, signedIn.findViewById(R.id.twitter_login_button).getVisibility());
        // Once signed in, the button is GONE but the hint is only INVISIBLE, so the hint keeps its
        // space.
        assertEquals(View.INVISIBLE, signedIn.findViewById(R.id.login_twitter_txt).getVisibility());
    }

    private static AlertDialog makeHeader(DetailedActivity detail) throws Exception {
        final Button button = (Button) page(detail).findViewById(R.id.add_facebook_btn);
        button.performClick();
        // The button stays disabled until the answer is handled; after that, the latest dialog is
        // the result.
        assertFalse(button.isEnabled());
        waitFor(() -> button.isEnabled());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void makeHeaderSendsTheSessionAndChoices() throws Exception {
        DetailedActivity detail = header(0);
        // Signing in first makes the request carry a session.
        page(detail).findViewById(R.id.twitter_login_button).performClick();
        ((CheckBox) page(detail).findViewById(R.id.follow_checkbox)).setChecked(true);
        AlertDialog dialog = makeHeader(detail);
        assertEquals("Success!", shadowOf(dialog).getTitle().toString());
        TwitterSession session = Twitter.getSessionManager().getActiveSession();
        // Only the log from the addheader request onward is searched, so earlier requests can't
        // match.
        String request = requests().substring(requests().indexOf("GET /addheader"));
        assertTrue(request.contains("twitterScreenName=" + session.getUserName()));
        assertTrue(request.contains("accessToken=" + session.getAuthToken().token));
        assertTrue(request.contains("tokenSecret=" + session.getAuthToken().secret));
        assertTrue(request.contains("headerId=101"));
        // The checked follow box gives FollowSelected=true, while the untouched tweet box gives
        // TweetSelected=false.
        assertTrue(request.contains("FollowSelected=true"));
        assertTrue(request.contains("TweetSelected=false"));

        String server = System.getProperty("headerjunction.server");
        // NetworkClient reads the property on each request, so the next call goes to a path the
        // server doesn't serve.
        System.setProperty("headerjunction.server", server + "missing/");
        try {
            assertEquals("A problem", shadowOf(makeHeader(detail)).getTitle().toString());
            // The request did go out, so the problem dialog comes from the server's answer, not
            // from a skipped call.
            assertTrue(requests().contains("GET /missing/addheader"));
        } finally {
            // The property is restored so later tests in the class reach the running server.
            System.setProperty("headerjunction.server", server);
        }
    }

    @Test
    public void makeHeaderWithoutSessionShowsTheProblem() throws Exception {
        // With no session, the result is the problem dialog.
        AlertDialog dialog = makeHeader(header(0));
        assertEquals("A problem", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void makeHeaderOfflineOnlyToasts() throws Exception {
        DetailedActivity detail = header(0);
        // With no active network, the app treats the device as offline.
        shadowOf((ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Button button = (Button) page(detail).findViewById(R.id.add_facebook_btn);
        String before = requests();
        button.performClick();
        assertEquals("You don't have network connection", ShadowToast.getTextOfLatestToast());
        // Offline, the button is never disabled and no request line is added to the log.
        assertTrue(button.isEnabled());
        assertEquals(before, requests());
    }
}
