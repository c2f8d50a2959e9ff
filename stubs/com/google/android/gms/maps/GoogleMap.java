// Stands in for Google Maps' GoogleMap: keeps the markers and the camera and lists them in the
// fragment's TextView.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLng target;
	private float zoom;
	TextView view;

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		show();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			target = update.target;
		zoom = update.zoom;
		show();
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null)
			callback.onFinish();
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLng getTarget() {
		return target;
	}

	void show() {
		if (view == null)
			return;
		StringBuilder text = new StringBuilder();
		for (MarkerOptions m : markers)
			text.append(m.getTitle()).append(" - ").append(m.getSnippet()).append(" (").append(m.getPosition()).append(")\n");
		text.append("\ncentre ").append(target).append(", zoom ").append(zoom);
		view.setText(text);
	}
}
