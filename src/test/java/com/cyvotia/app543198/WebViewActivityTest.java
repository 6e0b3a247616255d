package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.activity.MapViewActivity;
import com.cyvotia.app543198.activity.WebViewActivity;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.media.audio.AudioService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A feed entry opens in WebViewActivity with its media links; the map link opens the map on
 * the entry's position and the audio link plays through AudioService.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private ActivityController<MainActivity> main;
    private ActivityController<WebViewActivity> viewer;
    private ServiceController<AudioService> audio;

    @Before
    public void setUp() {
        // Robolectric doesn't create started services, so the one AudioSystem starts is made here.
        audio = Robolectric.buildService(AudioService.class).create();
        main = MainScreen.open();
    }

    @After
    public void tearDown() {
        if (viewer != null) {
            viewer.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        audio.destroy();
    }

    /** Clicks the first entry whose link the html holds and returns the entry. */
    private Entity open(String link) {
        ListView feed = main.get().findViewById(R.id.feedview);
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            feed.performItemClick(null, i, i);
            Intent opened = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
            if (viewer != null) {
                viewer.pause().stop().destroy();
            }
            viewer = Robolectric.buildActivity(WebViewActivity.class, opened).setup();
            Entity entry = (Entity) feed.getAdapter().getItem(i);
            String html = shadowOf(web()).getLastLoadDataWithBaseURL().data;
            assertTrue(html.contains(entry.getTitle()));
            assertEquals(entry.getLink(), shadowOf(web()).getLastLoadDataWithBaseURL().baseUrl);
            if (html.contains(link)) {
                return entry;
            }
        }
        throw new AssertionError("no entry with " + link);
    }

    private WebView web() {
        return viewer.get().findViewById(R.id.web_view);
    }

    @Test
    public void entriesShowTheirMediaLinksAndTheMapLinkOpensTheMap() {
        open("playvideo://");
        Entity located = open("showmap://");
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "showmap://this-does-not-matter");
        Intent map = shadowOf(viewer.get()).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(located.getGeoPointLat(), map.getStringExtra("lat"));
        assertEquals(located.getGeoPointLong(), map.getStringExtra("long"));
        assertEquals(located.getTitle(), map.getStringExtra("caption"));
    }

    @Test
    public void audioLinkPlaysTheEntrysAudio() {
        Entity entry = open("playaudio://");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entry.getPlayableAudioUrl()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(web()).getWebViewClient().shouldOverrideUrlLoading(web(), "playaudio://this-does-not-matter");
        TestHost.waitFor(() -> audio.get().isPlaying());
    }
}
