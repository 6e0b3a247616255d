/*
 * Shows one location on a map. It reads the "lat", "long" and "caption" extras, converts the
 * degrees to the integer microdegrees GeoPoint expects, centres and zooms the map on that point,
 * and adds an overlay with a single marker. The options menu's find-address item reverse-geocodes
 * the original coordinates to one address and opens it through an ACTION_VIEW geo URI. A result
 * that comes back with the GOOGLE_MAP_VIEW request code finishes the activity.
 */
package com.cyvotia.app543198.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.map.MapOverlay;
import com.cyvotia.app543198.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity
{
	/**
	 * originalLat and originalLong keep the unscaled degrees that the geocoder needs.
	 */
	private double originalLat;

	private double originalLong;

	/**
	 * Request code that onActivityResult checks before finishing.
	 */
	public static final int GOOGLE_MAP_VIEW = 9000;
	
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
        // The title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);

		mapView.setBuiltInZoomControls(true);

		String longText = getIntent().getExtras().getString("long");
		String latText = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");

		// Both extras must be present as numeric strings, or parseDouble throws.
		originalLong = Double.parseDouble(longText);
		originalLat = Double.parseDouble(latText);

		// Scaling by 1E6 and then intValue truncates toward zero, so 12.3456789 becomes 12345678.
		Double ulong = originalLong * 1E6;
		Double ulat = originalLat * 1E6;

		// GeoPoint takes latitude first, then longitude.
		GeoPoint point = new GeoPoint(ulat.intValue(), ulong.intValue());
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		MapOverlay itemizedoverlay = new MapOverlay(drawable);
		OverlayItem overlayitem = new OverlayItem(point, caption, caption);
		mapView.getController().animateTo(point);

		// The span is in microdegrees, so 10000 asks for about 0.01 degrees of latitude and
		// longitude.
		mapView.getController().zoomToSpan(10000, 10000);

		itemizedoverlay.addOverlay(overlayitem);
		mapOverlays.add(itemizedoverlay);

	}

	@Override
	protected boolean isRouteDisplayed()
	{
		return false;
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;

		switch (item.getItemId())
		{
		case R.id.mnu_find_address:

			Geocoder geo = new Geocoder(this, Locale.getDefault());
			try
			{
				// At most one address is requested; an empty result opens nothing, and the item
				// still counts as handled.
				List<Address> addresses = geo.getFromLocation(originalLat, originalLong, 1);
				if (addresses != null && addresses.size() > 0)
				{
					Address addr = addresses.get(0);

					// The geo URI uses 0,0 as its coordinates and carries the address as the q
					// query.
					String maddress = "geo:0,0?q=";
					maddress = maddress + GeoUtils.getAddressForMaps(addr);
					Uri geoVal = Uri.parse(maddress);
					Intent mapCall = new Intent(Intent.ACTION_VIEW, geoVal);
					startActivity(mapCall);
				}
			}
			catch (IOException e)
			{
				ErrorHandler.handleException(e);
			}

			handled = true;

			break;
		}
		// Menu items other than find-address return false.
		return handled;
	}

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_MAP_VIEW) {
        	finish();
        }
    }

}
