// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: moves the map so
// that a place is at the centre of the view.
package com.baidu.mapapi;

public class MapController {
	private final MapView mapView;
	private GeoPoint center = new GeoPoint(0, 0);

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.invalidate();
	}

	GeoPoint getCenter() {
		return center;
	}
}
