/*
 * Checks three small platform pieces under Robolectric. The first is the push service's start gate
 * on the Urban Airship key. The second is how the connection system reacts to airplane-mode
 * broadcasts. The third is the fixed text of EmptyActivity. logged searches Robolectric's captured
 * log lines for one tag and one exact message text.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app543198.activity.EmptyActivity;
import com.cyvotia.app543198.systems.ConnectionSystem;
import com.cyvotia.app543198.urbanairship.SafePushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformPartsTest {
    /**
     * Messages are compared with equals, so a line that only contains the text does not count.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(text));
    }

    @Test
    public void pushServiceStartsOnlyWithAKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // With no key in the config, the service logs the skip under the CyvoTia tag and
            // nothing at all under PushService.
            Robolectric.buildService(SafePushService.class).create().get().onStart(new Intent(), 1);
            assertTrue(logged("CyvoTia", "Skipping UrbanAirship Service start"));
            assertTrue(ShadowLog.getLogsForTag("PushService").isEmpty());

            // The key is set on the shared app config before a second start, which must then log
            // under PushService. The finally block destroys the config system after this change.
            SystemManager.getInstance().getConfigSystem().getAppConfig().setUrbanAirshipKey("push-key");
            Robolectric.buildService(SafePushService.class).create().get().onStart(new Intent(), 2);
            assertTrue(logged("PushService", "push service started"));
        } finally {
            SystemManager.getInstance().getConfigSystem().onDestroy(app);
        }
    }

    @Test
    public void airplaneModeBroadcastSetsTheConnectionState() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Broadcasts are delivered through the main looper, so it is idled before the state is
        // read; without this the receiver may not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionSystem.State.AIRPLANE_MODE, SystemManager.getInstance().getConnectionSystem().getConnectionState());

        // Turning the setting off and broadcasting again must bring the state back to CONNECTED.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionSystem.State.CONNECTED, SystemManager.getInstance().getConnectionSystem().getConnectionState());
    }

    @Test
    public void emptyActivityShowsItsFixedLayout() {
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).setup();
        try {
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // The text view is the first child of the first child of the content view, following
            // the layout's nesting.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals("For tests only", text.getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
