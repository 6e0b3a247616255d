/*
 * A single Robolectric test drives HistorySystem on a MainActivity. Going to a feed URL that the
 * test host does not serve must flip the main content to the error view with the not-found text,
 * and the error button must then return to the feed view. The test then empties the history and
 * reloads the same URL, so the button has no earlier entry to return to and instead shows the view
 * named for the failed location.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A feed the host doesn't serve shows the error view, whose button goes back, or with no
 * earlier section shows the failed section's view.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedErrorTest {
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void missingFeedShowsTheErrorViewAndItsButtonGoesBack() {
        main = MainScreen.open();
        MainActivity activity = main.get();
        ViewFlipper flipper = activity.findViewById(R.id.main_content_flipper);
        View errorView = activity.findViewById(R.id.errorview);

        SystemManager.getInstance().getHistorySystem().go(activity,
                "http://localhost:18543/feeds/no-such-feed.rss", "Missing", R.id.feedview);
        // The feed loads asynchronously, so the test polls until the flipper reaches the error
        // view.
        TestHost.waitFor(() -> flipper.getCurrentView() == errorView);
        assertEquals(activity.getString(R.string.RESULT_FAIL_NOT_FOUND),
                ((TextView) activity.findViewById(R.id.error_text)).getText().toString());

        activity.findViewById(R.id.error_button).performClick();
        TestHost.waitFor(() -> flipper.getCurrentView() == activity.findViewById(R.id.feedview));

        // a failed reload with no earlier section to go back to: the button shows the section's view
        while (SystemManager.getInstance().getHistorySystem().popPrevious()) {
        }
        SystemManager.getInstance().getHistorySystem().reload(activity,
                "http://localhost:18543/feeds/no-such-feed.rss", "Missing", R.id.feedview);
        TestHost.waitFor(() -> flipper.getCurrentView() == errorView);
        activity.findViewById(R.id.error_button).performClick();
        assertEquals(activity.findViewById(R.id.feedview), flipper.getCurrentView());
        // The slider text must show the title that was passed to reload.
        assertEquals("Missing", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
    }
}
