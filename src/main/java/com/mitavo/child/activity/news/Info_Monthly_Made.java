/*
 * Shows one tall drawable resource at full screen width in a scrolling screen and sizes its
 * containers to match. onCreate reads the drawable's intrinsic size and the display width. From
 * these it derives a height that keeps the aspect ratio, applies that height to the outer layout,
 * the scroll view and the image, and then sets the image. The back key closes the screen, and
 * onDestroy reads back the bitmap held by the image view.
 */
package com.mitavo.child.activity.news;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;

public class Info_Monthly_Made extends BaseActivity{
	private ImageView aboutme;
	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info_news_made);
		aboutme=(ImageView) findViewById(R.id.yuekan_detail);
		Drawable drawable = getResources().getDrawable(R.drawable.yuekan_detail);
		if (drawable!=null) {
			int h= drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
			int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			WindowManager wm = this.getWindowManager();
			int wdisplay = wm.getDefaultDisplay().getWidth();
			int hdisplay = wm.getDefaultDisplay().getHeight();
			Log.d("AAA", "dm.widthPixels="+width+"wdisplay="+wdisplay);
			{
				// scale the container and image to the screen width, keeping the drawable's aspect ratio
				LinearLayout about_lay  =(LinearLayout) findViewById(R.id.about_lay);
				// The height is screen width times h/w, with the multiplication done first so
				// integer division keeps precision; e.g. a 750x3000 drawable on a 1080-pixel-wide
				// display gives 1080*3000/750 = 4320.
				about_lay.setMinimumHeight(wdisplay*h/w);
				ScrollView about_scview  =(ScrollView) findViewById(R.id.yukan_scroll);
				about_scview.setMinimumHeight(wdisplay*h/w);
				// These casts expect about_lay to sit in a FrameLayout and the image in a
				// LinearLayout in this layout; any other parent throws ClassCastException.
				FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams) about_lay.getLayoutParams();
				linearParams.height = wdisplay*h/w;
				about_lay.setLayoutParams(linearParams);
				LinearLayout.LayoutParams sParams = (LinearLayout.LayoutParams) aboutme.getLayoutParams();
				sParams.height=wdisplay*h/w;
				aboutme.setLayoutParams(sParams);
			}
			// Min and max are pinned to the same values, fixing the image view at the screen width
			// and the derived height.
			aboutme.setMinimumWidth(wdisplay);
			aboutme.setMinimumHeight(wdisplay*h/w);
			aboutme.setMaxWidth(wdisplay);
			aboutme.setMaxHeight(wdisplay*h/w);
			aboutme.setImageDrawable(drawable);
			aboutme.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the key-down of back and still passes the event to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// The cast expects the image view to hold a BitmapDrawable, as set from the resource in
		// onCreate.
		BitmapDrawable bitmapDrawable = (BitmapDrawable) aboutme.getDrawable();
		if (!bitmapDrawable.getBitmap().isRecycled()) {
			bitmapDrawable.getBitmap().isRecycled();
		}
		super.onDestroy();
	}

}
