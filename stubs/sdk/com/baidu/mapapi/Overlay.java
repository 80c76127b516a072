// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: something drawn on
// top of the map. MapView calls draw each time it draws itself.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Draws this layer on the map's canvas; true asks to be drawn again soon. */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return false;
	}
}
