package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SlidingDrawer;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.systems.HistorySystem;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Back walks the history and closes the activity when none is left; the error page's
 * button sneaks to the previous entry, or shows the view its tag names.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private static final String NEWS = "http://localhost:18543/feeds/news.rss";
    private static final String BLOG = "http://localhost:18543/feeds/blog.atom";

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void backAndErrorPageWalkTheHistory() {
        TestHost.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        HistorySystem history = SystemManager.getInstance().getHistorySystem();
        ViewFlipper flipper = SystemManager.getInstance().getViewSystem().getFlipper();
        // Waits for the first feed to finish loading before reading the history.
        TestHost.waitFor(() -> flipper.getCurrentView().getId() != R.id.loaderview);
        String start = history.getLast().url;
        // Picks the feed that is not already last, so the history gains a distinct entry.
        String other = BLOG.equals(start) ? NEWS : BLOG;

        // no previous entry: the button shows the view named in the error page's tag
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, R.id.albumview);
        activity.findViewById(R.id.error_button).performClick();
        // The click shows albumview at once, with no loading wait.
        assertEquals(R.id.albumview, flipper.getCurrentView().getId());

        history.go(activity, other, "Other", R.id.feedview);
        assertEquals(other, history.getLast().url);
        activity.onBackPressed();
        assertEquals(start, history.getLast().url);
        // start is still in the history, so Back pops rather than closing.
        assertFalse(activity.isFinishing());

        // sneaking shows the previous entry but leaves it in the history for Back
        history.go(activity, other, "Other", R.id.feedview);
        activity.findViewById(R.id.error_button).performClick();
        assertEquals(start, history.getLast().url);
        activity.onBackPressed();
        // Back after sneaking still finds an entry, so the activity stays open.
        assertFalse(activity.isFinishing());
        // with the drawer open, Back only closes it
        SlidingDrawer drawer = activity.findViewById(R.id.slider);
        drawer.open();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Two seconds let the drawer's close animation finish before isOpened is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(drawer.isOpened());
        activity.onBackPressed();
        // No earlier entry remains, so Back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
