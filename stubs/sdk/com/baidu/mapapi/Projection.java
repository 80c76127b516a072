// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. No map is
// rendered: the view is a flat piece of the map around its centre at a fixed scale.
package com.baidu.mapapi;

import android.graphics.Point;

public class Projection {
	/** Pixels for one degree, about 11 m a pixel. */
	static final double PIXELS_PER_DEGREE = 10000;
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	/** The point in the view where the place lies; north is up. */
	public Point toPixels(GeoPoint in, Point out) {
		GeoPoint c = mapView.getController().getCenter();
		out.x = mapView.getWidth() / 2
				+ (int) Math.round((in.getLongitudeE6() - c.getLongitudeE6()) / 1E6 * PIXELS_PER_DEGREE);
		out.y = mapView.getHeight() / 2
				- (int) Math.round((in.getLatitudeE6() - c.getLatitudeE6()) / 1E6 * PIXELS_PER_DEGREE);
		return out;
	}
}
