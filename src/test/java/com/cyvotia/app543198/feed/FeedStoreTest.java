package com.cyvotia.app543198.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.TestHost;
import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.components.FeedEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A refreshed feed is merged into the database, and deleted entries are purged.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreTest {
    private static final String NEWS = "http://localhost:18543/feeds/news.rss";
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        context = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().onCreate(context);
        SystemManager.getInstance().getORMSystem().onCreate(context);
    }

    @After
    public void tearDown() throws Exception {
        SystemManager.getInstance().getORMSystem().onDestroy(context);
        SystemManager.getInstance().onDestroy(context);
    }

    private static Set<String> urls(List<Entity> entries) {
        Set<String> urls = new HashSet<String>();
        for (Entity e : entries) {
            urls.add(e.getUrl());
        }
        return urls;
    }

    @Test
    public void updateMergesSecondVersion() throws Exception {
        FeedManager manager = FeedManager.getInstance();
        assertEquals(Result.RESULT_SUCCESS, manager.updateFeed(context, NEWS, null).getResult());
        Set<String> before = urls(manager.loadByFeed(manager.loadFeedByUrl(NEWS)));

        TestHost.start().alias("/feeds/news.rss", "/feeds/news-updated.rss");
        try {
            assertEquals(Result.RESULT_SUCCESS, manager.updateFeed(context, NEWS, null).getResult());
        } finally {
            TestHost.start().alias("/feeds/news.rss", null);
        }
        Set<String> after = urls(manager.loadByFeed(manager.loadFeedByUrl(NEWS)));

        Set<String> added = new HashSet<String>(after);
        added.removeAll(before);
        Set<String> gone = new HashSet<String>(before);
        gone.removeAll(after);
        assertEquals(1, added.size());
        assertEquals(1, gone.size());
        assertEquals(before.size(), after.size());
        assertEquals(1, manager.loadEntryByUrl(gone.iterator().next()).getStatus());
    }

    @Test
    public void purgeRemovesDeletedEntriesBeyondMax() throws Exception {
        Feed feed = new Feed();
        feed.setUrl("http://h/feed");
        FeedManager.getInstance().getFeedDao().create(feed);
        List<Entity> entries = new ArrayList<Entity>();
        for (int i = 0; i < 5; i++) {
            Entity e = new Entity();
            e.setUrl("e" + i);
            entries.add(e);
        }
        FeedEntryMerger merger = new FeedEntryMerger(context, feed);
        merger.create(entries);
        merger.delete(Arrays.asList("e0", "e1", "e2", "e3"));

        assertEquals(2, new FeedEntryPurger(context).purge(2));

        assertEquals(3, FeedManager.getInstance().getFeedEntryDao().queryForAll().size());
        assertEquals(new HashSet<String>(Arrays.asList("e4")), urls(FeedManager.getInstance().loadByFeed(feed)));
        assertEquals(3, SystemManager.getInstance().getORMSystem().getHelper().getDao(FeedEntity.class).queryForAll().size());
        assertNotNull(FeedManager.getInstance().loadEntryByUrl("e4"));
    }
}
