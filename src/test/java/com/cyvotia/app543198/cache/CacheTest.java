package com.cyvotia.app543198.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.TestHost;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.feed.cache.CacheFeedRef;
import com.cyvotia.app543198.feed.cache.FeedCache;
import com.cyvotia.app543198.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app543198.feed.provider.FeedCacheProvider;
import com.cyvotia.app543198.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app543198.image.cache.ImageCache;
import com.cyvotia.app543198.image.cache.ImageCacheRef;
import com.cyvotia.app543198.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app543198.systems.CacheSystem;
import com.cyvotia.app543198.systems.ConnectionSystem;
import com.cyvotia.app543198.util.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The image cache is saved, restored and expires by TTL; also the result codes a cached
 * feed's load takes.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    private static final String IMAGE = "http://localhost:18543/images/a.png";
    private Context context;

    @Before
    public void setUp() {
        TestHost.start();
        context = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().onCreate(context);
    }

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(context);
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void imageCacheIsRestoredAndExpires() throws Exception {
        CacheSystem system = SystemManager.getInstance().getCacheSystem();
        system.getImageCache().get(IMAGE);
        // an entry with an empty url saves an empty value, which must not spoil the restore
        system.getImageCache().get("");
        system.onDestroy(context);

        CacheSystem restored = new CacheSystem();
        restored.onCreate(context);
        ImageCache cache = restored.getImageCache();
        try {
            assertTrue(cache.keySet().contains(IMAGE));

            ImageCacheRef ref = cache.get(IMAGE);
            File file = ref.getFile(context);
            write(file, "x");
            cache.put(IMAGE, ref, 1);
            Thread.sleep(10);
            assertNotSame(ref, cache.get(IMAGE));
            assertFalse(file.exists());

            cache.put(IMAGE, cache.get(IMAGE), 1);
            cache.setReapCycle(20);
            TestHost.waitFor(() -> !cache.keySet().contains(IMAGE));
        } finally {
            restored.destroy(context);
        }
    }

    @Test
    public void cacheFilesLieInAFolderThatExistsAndHaveSteadyNames() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File blocker = new File(context.getCacheDir(), "blocker");
        write(blocker, "x");
        Context noExternalFolder = new ContextWrapper(context) {
            @Override
            public File getExternalCacheDir() {
                return new File(blocker, "cache");
            }
        };
        assertTrue(new ExternalStorageManagerAPI8().getAppStoragePath(noExternalFolder).isDirectory());

        String name = HashUtils.getMd5Hash(IMAGE);
        assertEquals(0, IntStream.range(0, 200000).parallel().filter(i -> !name.equals(HashUtils.getMd5Hash(IMAGE))).count());
    }

    @Test
    public void feedRefResultCodes() throws Exception {
        FeedCache cache = new FeedCache(context);
        cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(),
                SystemManager.getInstance().getFeedSystem().getFeedDownloader()));
        cache.setObjectFactory(new FeedCacheRefFactory(cache));
        cache.init(context);
        CacheFeedRef ref = cache.get("http://localhost:18543/feeds/news.rss");
        ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();
        Field field = SystemConfig.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(SystemConfig.getInstance());
        try {
            // missing file: the provider is asked only while connected
            connection.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
            assertEquals(Result.RESULT_FAIL_NO_CONNECTION, ref.loadData(context, null));
            connection.setConnectionState(ConnectionSystem.State.CONNECTED);
            assertEquals(Result.RESULT_SUCCESS, ref.loadData(context, null));

            // a kept file older than feed.max.life
            File file = ref.getFile(context);
            write(file, "<rss><channel><title>Old</title><item><guid>o1</guid><title>Old</title></item></channel></rss>");
            properties.setProperty("feed.max.life", "60000");
            assertEquals(Result.RESULT_SUCCESS_FILE, ref.loadData(context, null));
            file.setLastModified(System.currentTimeMillis() - 120000);
            connection.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
            assertEquals(Result.RESULT_SUCCESS_EXPIRED, ref.loadData(context, null));
            assertNotNull(ref.getFeed().findByUrl("o1"));
            connection.setConnectionState(ConnectionSystem.State.CONNECTED);
            assertEquals(Result.RESULT_SUCCESS, ref.loadData(context, null));
            assertTrue(ref.getLastTimeLoadedFromProvider() > 0);
        } finally {
            connection.setConnectionState(ConnectionSystem.State.CONNECTED);
            properties.remove("feed.max.life");
            cache.destroy(context);
        }
    }
}
