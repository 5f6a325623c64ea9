// Stand-in for Google Maps Android API v2's Marker: a marker added to the GoogleMap stand-in.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
	}

	public String getTitle() {
		return title;
	}
}
