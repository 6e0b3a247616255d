/*
 * Checks that FeedLaunchActivity, given a feed url and an entry id, starts WebViewActivity on that
 * entry and finishes itself. This is tested both when the feed must be downloaded from the test
 * host and when MainActivity has already stored it. launchAndOpenTheEntry does the launch and all
 * the checks, while each test only sets up where the feed comes from. tearDown destroys both
 * activities, then the ORM system, then the system manager.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.cyvotia.app543198.activity.FeedLaunchActivity;
import com.cyvotia.app543198.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * FeedLaunchActivity loads the feed, then opens WebViewActivity on the entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLaunchActivityTest {
    /**
     * This id is an entry of the News feed, and the opened page must contain its headline, which
     * is checked at the end.
     */
    private static final String ENTRY = "news-3";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FeedLaunchActivity> launch;
    private ActivityController<WebViewActivity> viewer;

    @After
    public void tearDown() throws Exception {
        // viewer stays null if launchAndOpenTheEntry stops before building it, so it is destroyed
        // only when it was set.
        if (viewer != null) {
            viewer.pause().stop().destroy();
        }
        launch.pause().stop().destroy();
        // FeedLaunchActivity creates the systems but leaves their teardown to the app.
        SystemManager.getInstance().getORMSystem().onDestroy(app);
        SystemManager.getInstance().onDestroy(app);
    }

    private void launchAndOpenTheEntry() {
        Intent intent = new Intent(app, FeedLaunchActivity.class);
        intent.putExtra("url", MainScreen.NEWS);
        intent.putExtra("id", ENTRY);
        launch = Robolectric.buildActivity(FeedLaunchActivity.class, intent).setup();
        // The launch activity works in the background, so the wait ends only once it has started
        // another activity.
        TestHost.waitFor(() -> shadowOf(launch.get()).peekNextStartedActivity() != null);

        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent opened = shadowOf(launch.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(ENTRY, opened.getStringExtra("entry_url"));
        assertTrue(launch.get().isFinishing());

        viewer = Robolectric.buildActivity(WebViewActivity.class, opened).setup();
        WebView web = viewer.get().findViewById(R.id.web_view);
        // The check reads the HTML last passed to loadDataWithBaseURL, which is what the entry
        // page was given to show.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Market square reopens after repaving"));
    }

    @Test
    public void downloadsTheFeedThenOpensTheEntry() {
        TestHost.start();
        launchAndOpenTheEntry();
    }

    @Test
    public void opensTheEntryOfAnAlreadyStoredFeed() {
        // MainActivity stores the News feed first.
        MainScreen.open().pause().stop().destroy();
        launchAndOpenTheEntry();
    }
}
