/*
 * Opens the main screen on News before each test, then picks a section by name from the drawer.
 * The test checks either the view the flipper switches to or the intent the main activity starts.
 * For the html section, that intent is also used to build the started activity. tearDown runs the
 * main activity down to destroyed.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.messagepostage.MessagePostageActivity;
import com.cyvotia.app543198.phonegap.PhoneGapActivity;
import com.cyvotia.app543198.util.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Picking a section from the drawer shows its view or starts its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionSwitchTest {
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        main = MainScreen.open();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void albumSectionFillsTheGrid() {
        MainScreen.pick(main.get(), "Photos");
        ViewFlipper flipper = main.get().findViewById(R.id.main_content_flipper);
        GridView grid = main.get().findViewById(R.id.albumview);
        // The grid counts as filled once it is the flipper's current view and its adapter has at
        // least one item. Both are checked in one poll because they arrive at different times.
        TestHost.waitFor(() -> flipper.getCurrentView() == grid
                && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Back returns to News, so later tests start there.
        main.get().onBackPressed();
    }

    @Test
    public void htmlSectionStartsPhoneGapOnTheHashedPage() throws Exception {
        MainScreen.pick(main.get(), "About");
        // Picking About does not switch the flipper; it starts PhoneGapActivity, whose intent is
        // read off the shadow.
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PhoneGapActivity.class.getName(), started.getComponent().getClassName());

        // The started intent is reused to build PhoneGapActivity, so the page gets exactly the
        // extras the main screen sent.
        ActivityController<PhoneGapActivity> page = Robolectric.buildActivity(PhoneGapActivity.class, started).setup();
        try {
            String path = "www/" + HashUtils.getMd5Hash("About") + "/index.html";
            ViewGroup content = page.get().findViewById(android.R.id.content);
            assertEquals("file:///android_asset/" + path, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
            page.get().getAssets().open(path).close();
        } finally {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void messageSectionStartsMessagePostageWithItsUrl() {
        MainScreen.pick(main.get(), "Contact");
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), started.getComponent().getClassName());
        // The URL extra carries the Contact section's message address on the stub host.
        assertEquals("http://localhost:18543/message", started.getStringExtra("com.cyvotia.app543198.UiExtra.URL"));
    }
}
