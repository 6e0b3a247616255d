/*
 * Builds MapViewActivity with latitude, longitude and caption passed as string extras. It checks
 * the single item on the map view's first overlay, then runs the lifecycle down in finally.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvotia.app543198.activity.MapViewActivity;
import com.cyvotia.app543198.map.MapOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The map screen places one captioned pin at the lat/long it is given.
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {
    @Test
    public void pinSitsAtTheGivenPosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class);
        intent.putExtra("lat", "51.5");
        intent.putExtra("long", "-0.125");
        intent.putExtra("caption", "Office");
        ActivityController<MapViewActivity> map = Robolectric.buildActivity(MapViewActivity.class, intent).setup();
        try {
            MapView view = map.get().findViewById(R.id.feed_map_view);
            // The first overlay on the map view is cast to MapOverlay, and the test requires it to
            // hold exactly one item.
            MapOverlay overlay = (MapOverlay) view.getOverlays().get(0);
            assertEquals(1, overlay.size());
            OverlayItem pin = overlay.getItem(0);
            // Points are kept in millionths of a degree: 51.5 becomes 51500000 and -0.125 becomes
            // -125000.
            assertEquals(51500000, pin.getPoint().getLatitudeE6());
            assertEquals(-125000, pin.getPoint().getLongitudeE6());
            assertEquals("Office", pin.getTitle());
        } finally {
            map.pause().stop().destroy();
        }
    }
}
