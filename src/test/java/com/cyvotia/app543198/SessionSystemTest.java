package com.cyvotia.app543198;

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
 * Job 12: the download and open sessions reach the host's analytics urls; sessions the host
 * refuses stay saved and are sent on a later start.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionSystemTest {

    @Test
    public void refusedSessionsStaySavedAndAreSentLater() throws Exception {
        StubHost host = TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        // a system of its own, so no earlier start in this JVM holds back the open session
        SessionSystem sessions = new SessionSystem();
        int before = host.sessions().size();
        host.setStatus("/analytics", 500);
        try {
            sessions.onCreate(app);
            sessions.onStart(app);
            TestHost.waitFor(() -> sessions.getSessionQueueSize() == 0 && senderIdle());
            assertTrue(hasFile(app, "session_download"));
            assertTrue(hasFile(app, "session_open"));

            host.setStatus("/analytics", 0);
            sessions.onSessionStart(app);
            TestHost.waitFor(() -> sent(host, before, "/analytics/log_application_new_user")
                    && sent(host, before, "/analytics/log_application_session")
                    && !hasFile(app, "session_open"));
        } finally {
            host.setStatus("/analytics", 0);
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

    private static boolean sent(StubHost host, int from, String path) {
        List<String> uris = host.sessions();
        for (String uri : uris.subList(from, uris.size())) {
            if (uri.startsWith(path)) {
                return true;
            }
        }
        return false;
    }

    /** The sender waits only once the queue is drained and no send is in flight. */
    private static boolean senderIdle() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Session Sender") && t.getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }
}
