/*
 * Opens MainActivity against the stub host and waits until the News feed list is the flipper's
 * current view and has at least one row. If another section was left current, it switches to News
 * through the history system first. pick clicks a drawer section by its name.
 */
package com.cyvotia.app543198;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.config.Section;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens MainActivity on the News feed for the screen tests.
 */
final class MainScreen {
    static final String NEWS = "http://localhost:18543/feeds/news.rss";

    private MainScreen() {
    }

    static ActivityController<MainActivity> open() {
        TestHost.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewFlipper flipper = activity.findViewById(R.id.main_content_flipper);
        ListView feed = activity.findViewById(R.id.feedview);
        // At start the flipper shows the loader view; once the current view changes, the start-up
        // load has ended and the current view can be compared with the feed.
        TestHost.waitFor(() -> flipper.getCurrentView().getId() != R.id.loaderview);
        // History outlives an activity, so an earlier test may have left another section last.
        if (flipper.getCurrentView() != feed) {
            SystemManager.getInstance().getHistorySystem().go(activity, NEWS, "News", R.id.feedview);
            TestHost.waitFor(() -> flipper.getCurrentView() == feed);
        }
        TestHost.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
        return controller;
    }

    /** Clicks the named section in the drawer's list. */
    static void pick(android.app.Activity activity, String name) {
        ListView sections = activity.findViewById(R.id.section_list);
        ListAdapter adapter = sections.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are matched by exact section name, and the first match wins. A name with no
            // match fails the calling test with an AssertionError.
            if (((Section) adapter.getItem(i)).getSectionName().equals(name)) {
                // A null view is passed, with the position used as both position and row id.
                sections.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no section " + name);
    }
}
