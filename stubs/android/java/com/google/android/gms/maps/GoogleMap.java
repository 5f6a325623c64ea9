// Stand-in for Google Maps Android API v2's GoogleMap: no rendering; it keeps its markers and
// camera position and shows the markers' titles, one a line, in its fragment's TextView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	private final TextView view;
	private final List<Marker> markers = new ArrayList<>();
	private CameraUpdate camera;

	GoogleMap(TextView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		StringBuilder titles = new StringBuilder();
		for (Marker m : markers) {
			titles.append(titles.length() > 0 ? "\n" : "").append(m.getTitle());
		}
		view.setText(titles);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}
}
