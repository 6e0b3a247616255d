/*
 * Start-up and edge-case checks run against the stub host. They cover the main screen's title,
 * section list, feed rows, thumbnail handling and ad banner, and the ad system with an empty ad
 * type. They also cover a custom ad link that no app opens, registration of the Socialize entity
 * loader, and the entity loader's lookup of stored feed entries. The last test covers the HTTP and
 * fallback downloaders on refused, chunked and partly failed downloads. Tests that build an
 * activity destroy it in finally.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app543198.activity.EmptyActivity;
import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.activity.WebViewActivity;
import com.cyvotia.app543198.ads.custom.CustomAdViewClient;
import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.config.Section;
import com.cyvotia.app543198.event.IMessageCallback;
import com.cyvotia.app543198.feed.AbstractFeedAdapter;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.image.cache.ImageCache;
import com.cyvotia.app543198.net.AbstractDownloader;
import com.cyvotia.app543198.net.FallbackDownloader;
import com.cyvotia.app543198.net.GetResult;
import com.cyvotia.app543198.net.HttpClientDownloader;
import com.cyvotia.app543198.socialize.CyvoTiaEntityLoader;
import com.socialize.ConfigUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsLiveConfigSectionsHomeFeedAndBanner() {
        ActivityController<MainActivity> controller = MainScreen.open();
        try {
            MainActivity activity = controller.get();
            // The title is the live config's app name, which differs from the bundled config's
            // name.
            assertEquals("CyvoTia News Live", ((TextView) activity.findViewById(R.id.titletext)).getText().toString());

            ListAdapter sections = ((ListView) activity.findViewById(R.id.section_list)).getAdapter();
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < sections.getCount(); i++) {
                names.add(((Section) sections.getItem(i)).getSectionName());
            }
            // The drawer must list exactly these five section names, in this order.
            assertEquals(List.of("News", "Blog", "Photos", "About", "Contact"), names);

            ListAdapter feed = ((ListView) activity.findViewById(R.id.feedview)).getAdapter();
            // The News feed from the stub host yields five rows, and the first row's title is
            // checked.
            assertEquals(5, feed.getCount());
            assertEquals("Harbour festival opens this weekend", ((Entity) feed.getItem(0)).getTitle());

            // a cached thumbnail whose bitmap was recycled is not shown
            ImageCache images = SystemManager.getInstance().getCacheSystem().getImageCache();
            String thumb = ((Entity) feed.getItem(0)).getThumbnailUrl();
            // Thumbnails reach the image cache later than the rows, so the test waits for the
            // first row's entry before recycling its bitmap.
            TestHost.waitFor(() -> images.get(thumb) != null);
            images.get(thumb).getThumbnail().recycle();
            AbstractFeedAdapter<?> rows = (AbstractFeedAdapter<?>) feed;
            // A null convertView makes the adapter build a new row, so the recycled bitmap is met
            // now instead of an earlier row being reused.
            View row = rows.getView(0, null, activity.findViewById(R.id.feedview));
            assertEquals(View.GONE, rows.getImageView(row).getVisibility());

            LinearLayout marker = activity.findViewById(R.id.ad_marker);
            // With the live config's ad settings the banner marker is visible and holds exactly
            // one ad view.
            assertEquals(View.VISIBLE, marker.getVisibility());
            assertEquals(1, marker.getChildCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void noAdTypeMakesNoBanner() throws Exception {
        TestHost.start();
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        // The empty ad type is set after the config is created but before the activity is built.
        // The ad system then reports itself disabled, and the marker gets no child.
        SystemManager.getInstance().getConfigSystem().getAppConfig().setAdType("");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertFalse(SystemManager.getInstance().getAdSystem().isEnabled());
            assertEquals(0, ((LinearLayout) controller.get().findViewById(R.id.ad_marker)).getChildCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void adLinkThatNoAppOpensIsDropped() {
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).setup();
        try {
            // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no
            // activity resolves an intent, as a device with no handler for the scheme would.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // The client gets a null web view and must still return true for the link while
            // starting no activity.
            assertTrue(new CustomAdViewClient(null, controller.get()).shouldOverrideUrlLoading(null, "nosuchscheme://ad"));
            assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void laterStartsStillRegisterTheEntityLoader() throws Exception {
        TestHost.start();
        SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().getConfigSystem().getAppConfig().setSocializeEnabled(true);
        // an earlier start left the properties file; this process has no pre-init config yet
        RuntimeEnvironment.getApplication().openFileOutput("socialize.properties", Context.MODE_PRIVATE).close();
        // With the properties file present and the property cleared, only the activity's start can
        // put the loader class back, which the assertion reads.
        ConfigUtils.getPreInitConfig().setProperty("socialize.entity.loader", null);
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).setup();
        try {
            assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));
        } finally {
            controller.pause().stop().destroy();
            SystemManager.getInstance().getConfigSystem().onDestroy(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void entityLoaderOpensAStoredEntry() {
        ActivityController<MainActivity> controller = MainScreen.open();
        try {
            CyvoTiaEntityLoader loader = new CyvoTiaEntityLoader();
            com.socialize.entity.Entity stored = com.socialize.entity.Entity.newInstance("news-2", "Bridge works");
            // Both entities point at the News feed URL. canLoad must hold for news-2 and fail for
            // news-99.
            stored.setMetaData(MainScreen.NEWS);
            com.socialize.entity.Entity unknown = com.socialize.entity.Entity.newInstance("news-99", "None");
            unknown.setMetaData(MainScreen.NEWS);

            assertTrue(loader.canLoad(controller.get(), stored));
            assertFalse(loader.canLoad(controller.get(), unknown));

            // Loading the stored entity starts WebViewActivity, with the feed URL as url and the
            // entity key as entry_url.
            loader.loadEntity(controller.get(), stored);
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(MainScreen.NEWS, started.getStringExtra("url"));
            assertEquals("news-2", started.getStringExtra("entry_url"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void feedDownloadsTakeUnknownLengthsFreeRefusedConnectionsAndFallBackClean() {
        Context context = RuntimeEnvironment.getApplication();
        TestHost.start();
        SystemManager.getInstance().onCreate(context);
        // The expected byte count is the length of the news.rss file under the stub host's data
        // folder.
        long size = new File("stubs/host/data/feeds/news.rss").length();
        HttpClientDownloader http = new HttpClientDownloader(context);
        http.init(context);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // two refused answers would hold both pooled connections of the route
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, http.get("http://localhost:18543/feeds/none.rss", out, null));
            assertEquals(Result.RESULT_FAIL_NOT_FOUND, http.get("http://localhost:18543/feeds/none.rss", out, null));
            // After the two refused requests a third still succeeds, and the chunked download
            // copies exactly the file's byte count.
            assertEquals(Result.RESULT_SUCCESS, http.get(MainScreen.NEWS + "?chunked", out, null));
            assertEquals(size, out.size());

            // a primary failing partway through its copy leaves none of its bytes before the secondary's
            AbstractDownloader failing = new AbstractDownloader(context) {
                public GetResult get(String url, IMessageCallback callback) {
                    GetResult partial = new GetResult();
                    partial.result = Result.RESULT_SUCCESS;
                    partial.stream = new SequenceInputStream(new ByteArrayInputStream(new byte[10]), new InputStream() {
                        public int read() throws IOException {
                            throw new IOException("connection reset");
                        }
                    });
                    return partial;
                }

                // init and destroy do nothing, since the anonymous downloader holds no resources.
                public void init(Context context) {
                }

                public void destroy(Context context) {
                }
            };
            // out is reset so its size counts only this call; ten bytes left from the failing
            // stream would make it the file size plus 10.
            out.reset();
            assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(failing, http).get(MainScreen.NEWS, out, null));
            assertEquals(size, out.size());
        } finally {
            // The systems created at the start are destroyed in finally, even when an assertion
            // fails.
            SystemManager.getInstance().onDestroy(context);
        }
    }
}
