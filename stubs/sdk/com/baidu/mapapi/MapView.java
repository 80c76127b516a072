// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. A map renderer is
// not rebuilt: this is a plain view with a plain background that holds its overlays and draws
// them in order, placed by its Projection.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xf0, 0xe0));
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this, false, SystemClock.uptimeMillis());
		}
	}
}
