/*
 * Holds map pins in a list and serves them to ItemizedOverlay by index, with every pin drawn using
 * the one marker given to the constructor.
 */
package com.cyvotia.app543198.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Map pins drawn with one marker, anchored at the bottom centre of the marker.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable defaultMarker) {
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		// populate() makes the base class read size() and createItem() again, so a pin added
		// without it would not be shown.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}
}
