package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.cyvotia.app543198.config.LiveJSONConfigLoader;
import com.cyvotia.app543198.net.URLDownloader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubhost.StubHost;

/**
 * The live config: a fresh download replaces the bundled config, a kept copy within its max life
 * is used without downloading, and a failed download falls back to the kept copy, then the asset.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConfigTest {

    @Test
    public void liveConfigBranches() throws Exception {
        StubHost host = TestHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The config system is shared by the whole process, so it is stopped and started again to
        // load the live config from the host.
        SystemManager.getInstance().getConfigSystem().onDestroy(app);
        SystemManager.getInstance().getConfigSystem().onCreate(app);
        assertEquals("CyvoTia News Live", SystemManager.getInstance().getConfigSystem().getAppConfig().getAppName());

        File kept = app.getFileStreamPath("live_config.json");
        // Thirty minutes back is 30 * 60000 = 1,800,000 ms. That is older than a 10 minute life
        // and younger than a 60 minute one.
        long old = System.currentTimeMillis() - 30 * 60000L;
        kept.setLastModified(old);
        // younger than the max life: the kept copy is used and not downloaded again
        assertEquals("CyvoTia News Live", loader(app, 60).loadConfig(app).getAppName());
        // Compared in whole seconds, as a file's modified time may not keep milliseconds.
        assertEquals(old / 1000, kept.lastModified() / 1000);
        // older than the max life: downloaded again
        loader(app, 10).loadConfig(app);
        assertNotEquals(old / 1000, kept.lastModified() / 1000);

        host.setStatus("/config", 500);
        try {
            assertEquals("CyvoTia News Live", loader(app, -1).loadConfig(app).getAppName());
            kept.delete();
            // With no kept copy, the bundled asset's name is the one left.
            assertEquals("CyvoTia News", loader(app, -1).loadConfig(app).getAppName());
        } finally {
            // Status 0 gives normal answers again for later tests.
            host.setStatus("/config", 0);
        }
    }

    private static LiveJSONConfigLoader loader(Application app, long maxLifeMinutes) {
        LiveJSONConfigLoader loader = new LiveJSONConfigLoader("config.json", "http://localhost:18543", "b1");
        loader.init(app);
        loader.setDownloader(new URLDownloader(app));
        loader.setMaxLifeMinutes(maxLifeMinutes);
        return loader;
    }
}
