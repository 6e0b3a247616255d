// Stand-in for Google Maps v1's com.google.android.maps.MapActivity: a plain Activity that hosts a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
