// Stand-in for Google Maps v1's com.google.android.maps.MapController: keeps the centre and span it is asked for.
package com.google.android.maps;

public class MapController {

	private GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	/**
	 * Jumps at once; no animation.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return latSpanE6;
	}

	public int getLongitudeSpan() {
		return lonSpanE6;
	}
}
