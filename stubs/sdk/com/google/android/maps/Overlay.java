// Stand-in for Google Maps v1's com.google.android.maps.Overlay: the base of what a MapView lists; draws nothing.
package com.google.android.maps;

public abstract class Overlay {
}
