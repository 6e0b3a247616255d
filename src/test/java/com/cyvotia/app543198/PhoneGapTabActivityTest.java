/*
 * Opens PhoneGapTabActivity with a section-name extra against the stub host. The first test checks
 * the title text, the section drawer and the result the activity finishes with after a pick. The
 * second forces the custom ad type and checks that the ad marker stays empty. Each test builds its
 * own activity into the shared field, and tearDown takes that activity to destroyed and shuts the
 * systems down.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app543198.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The html tab screen shows the section drawer, and a pick finishes with its position.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneGapTabActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PhoneGapTabActivity> tab;

    @After
    public void tearDown() {
        tab.pause().stop().destroy();
        SystemManager.getInstance().onDestroy(app);
    }

    @Test
    public void drawerListsTheSectionsAndAPickFinishesWithItsPosition() {
        TestHost.start();
        SystemManager.getInstance().onCreate(app);
        Intent intent = new Intent(app, PhoneGapTabActivity.class);
        intent.putExtra("section", "About");
        tab = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();

        assertEquals("About", ((TextView) tab.get().findViewById(R.id.slider_text)).getText().toString());
        ListView sections = tab.get().findViewById(R.id.section_list);
        // The drawer holds all five sections of the config, not only the html ones.
        assertEquals(5, sections.getAdapter().getCount());

        // Blog sits at position 1 in the drawer, so picking it finishes the screen with result
        // code 1, the picked position.
        MainScreen.pick(tab.get(), "Blog");
        assertTrue(tab.get().isFinishing());
        assertEquals(1, shadowOf(tab.get()).getResultCode());
    }

    @Test
    public void anAdThatNeverLoadsIsNotAddedAndTearDownStillDestroys() {
        TestHost.start();
        SystemManager.getInstance().onCreate(app);
        // the custom ad's page never finishes loading here, so its view is never attached
        SystemManager.getInstance().getConfigSystem().getAppConfig().setAdType("custom");
        Intent intent = new Intent(app, PhoneGapTabActivity.class);
        intent.putExtra("section", "About");
        tab = Robolectric.buildActivity(PhoneGapTabActivity.class, intent).setup();
        // The marker gets no child, and tearDown must still run pause, stop and destroy on this
        // activity without error.
        assertEquals(0, ((LinearLayout) tab.get().findViewById(R.id.ad_marker)).getChildCount());
    }
}
