/*
 * Robolectric tests of AlbumImageActivity. Each test opens the main screen through
 * MainScreen.open(), then builds the image activity from one of two intents: the one started by
 * clicking the first Photos thumbnail, or one built by hand for an image the test host does not
 * serve. TestHost.waitFor polls until the ViewFlipper leaves child 0, and the test then checks
 * which child is shown. tearDown destroys the image activity before the main one.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app543198.activity.AlbumImageActivity;
import com.cyvotia.app543198.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * An album thumbnail opens the full image with its caption; an image that can't load shows
 * the error child.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumImageActivityTest {
    private ActivityController<MainActivity> main;
    private ActivityController<AlbumImageActivity> image;

    @Before
    public void setUp() {
        main = MainScreen.open();
    }

    @After
    public void tearDown() {
        image.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void thumbnailOpensTheImageWithItsCaption() {
        MainScreen.pick(main.get(), "Photos");
        GridView grid = main.get().findViewById(R.id.albumview);
        // The grid's adapter fills only once the Photos feed has loaded, so the click waits for at
        // least one item.
        TestHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Clicking position 0 fires the grid's item listener, which starts the activity whose
        // intent getNextStartedActivity then reads back.
        grid.performItemClick(null, 0, 0);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();

        image = Robolectric.buildActivity(AlbumImageActivity.class, opened).setup();
        ViewFlipper flipper = image.get().findViewById(R.id.album_content_flipper);
        // Child 0 is shown while loading. The wait ends when the flipper moves to another child,
        // which is 1, the image, in this test.
        TestHost.waitFor(() -> flipper.getDisplayedChild() != 0);
        assertEquals(1, flipper.getDisplayedChild());
        assertNotNull(((ImageView) image.get().findViewById(R.id.album_image)).getDrawable());
        // The caption shown must equal the caption extra of the intent that the click started.
        assertEquals(opened.getStringExtra("caption"),
                ((TextView) image.get().findViewById(R.id.album_caption)).getText().toString());
        // Back returns to News, so later tests start there.
        main.get().onBackPressed();
    }

    @Test
    public void unknownImageShowsTheErrorChild() {
        Intent intent = new Intent(main.get(), AlbumImageActivity.class);
        // The test host serves no image at this path, so loading fails and the flipper shows child
        // 2.
        intent.putExtra("url", "http://localhost:18543/images/no-such-image.png");
        intent.putExtra("feed_url", "http://localhost:18543/feeds/photos.rss");
        intent.putExtra("caption", "Missing");

        image = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup();
        ViewFlipper flipper = image.get().findViewById(R.id.album_content_flipper);
        TestHost.waitFor(() -> flipper.getDisplayedChild() != 0);
        assertEquals(2, flipper.getDisplayedChild());
    }
}
