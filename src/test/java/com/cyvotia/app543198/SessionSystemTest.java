package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app543198.systems.SessionSystem;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.StubHost;

/**
 * The download and open sessions reach the host's analytics urls; the download is reported
 * once across launches, and sessions the host refuses (the download too) stay saved and are sent
 * once on a later launch.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSystemTest {
    private static final String NEW_USER = "/analytics/log_application_new_user";

    @Test
    public void downloadIsReportedOnceAndRefusedSessionsAreSentLater() throws Exception {
        StubHost host = TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        // Sends left over from earlier tests finish first, so they are not counted after before.
        TestHost.waitFor(SessionSystemTest::senderIdle);
        // The host keeps every session call, so counts start here.
        int before = host.sessions().size();
        try {
            launch(app);
            assertEquals(1, count(host, before, NEW_USER));
            assertEquals(1, count(host, before, "/analytics/log_application_session"));
            // The download leaves a file behind, and later launches report no new user.
            assertTrue(hasFile(app, "session_download"));

            host.setStatus("/analytics", 500);
            launch(app);
            // The refused open session is saved to a file.
            assertTrue(hasFile(app, "session_open"));

            host.setStatus("/analytics", 0);
            launch(app);
            // The saved session went out and its file is gone.
            assertFalse(hasFile(app, "session_open"));
            assertEquals(3, count(host, before, "/analytics/log_application_session"));
            // Still one new-user report over three launches.
            assertEquals(1, count(host, before, NEW_USER));
        } finally {
            host.setStatus("/analytics", 0);
        }
    }

    @Test
    public void downloadRefusedOnTheFirstLaunchIsSentOnTheNext() throws Exception {
        StubHost host = TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        TestHost.waitFor(SessionSystemTest::senderIdle);
        int before = host.sessions().size();
        // Every /analytics call is refused on the first launch.
        host.setStatus("/analytics", 500);
        try {
            launch(app);
        } finally {
            host.setStatus("/analytics", 0);
        }
        launch(app);
        launch(app);
        // The refused download is sent on the second launch and not again on the third.
        assertEquals(1, count(host, before, NEW_USER));
    }

    /** One start of the app's session system, until its queue is drained. */
    private static void launch(Application app) throws Exception {
        // a system of its own, so no earlier start in this JVM holds back the open session
        SessionSystem sessions = new SessionSystem();
        try {
            sessions.onCreate(app);
            sessions.onStart(app);
            // Done when the queue is empty and the sender waits.
            TestHost.waitFor(() -> sessions.getSessionQueueSize() == 0 && senderIdle());
        } finally {
            sessions.onDestroy(app);
        }
    }

    private static boolean hasFile(Application app, String prefix) {
        for (String name : app.getFilesDir().list()) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static int count(StubHost host, int from, String path) {
        List<String> uris = host.sessions();
        int found = 0;
        // Only calls made after from are counted.
        for (String uri : uris.subList(from, uris.size())) {
            if (uri.startsWith(path)) {
                found++;
            }
        }
        return found;
    }

    /** The sender waits only once the queue is drained and no send is in flight. */
    private static boolean senderIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any state but WAITING counts as busy; with no such thread the sender is idle.
            if (t.getName().equals("Session Sender") && t.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }
}
