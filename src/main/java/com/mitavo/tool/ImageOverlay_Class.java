/*
 * Draws one bitmap on a map overlay, placed at a fixed geographic point.
 */
package com.mitavo.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.Projection;

public class ImageOverlay_Class extends Overlay {
	private Bitmap img;//要显示的图片  
    private GeoPoint gpoint;//图片要显示的位置  

	public ImageOverlay_Class(Bitmap img, GeoPoint gpoint) {
		super();
		this.img = img;
		this.gpoint = gpoint;
	}



	/**
	 * The point is projected again on every draw, so the image follows panning and zoom. The
	 * bitmap's top-left corner sits on the projected pixel, so the image is not centred on the
	 * location.
	 */
	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow,
			long when) {
		Projection project=mapView.getProjection();
		Point point=new Point();
		project.toPixels(gpoint, point);
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		canvas.drawBitmap(img,point.x,point.y, paint);
		return super.draw(canvas, mapView, shadow, when);
	}

}
