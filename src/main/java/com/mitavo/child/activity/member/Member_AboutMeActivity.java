/*
 * Shows one bundled image stretched to the screen width, keeping its aspect ratio. The height is
 * screen width × intrinsic height ÷ intrinsic width, and this value is forced onto the container,
 * the scroll view and the image through minimum sizes, layout params and maximum sizes. The back
 * button and the back key both finish the screen; onDestroy reads the image's bitmap back from the
 * ImageView.
 */
package com.mitavo.child.activity.member;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mitavo.mitavo.R;

public class Member_AboutMeActivity extends Activity {
	private ImageView aboutme;
	private Bitmap bitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_aboutme);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.member_aboutme_top_left);
		aboutme = (ImageView) findViewById(R.id.aboutme);
		Drawable drawable = getResources().getDrawable(R.drawable.aboutme);

		if (drawable != null) {
			// Example: a 720×1440 image on a 1080-pixel-wide display gives 1080 × 1440 / 720 =
			// 2160; the product is taken before the integer division.
			int h = drawable.getIntrinsicHeight();
			int w = drawable.getIntrinsicWidth();
			DisplayMetrics dm = new DisplayMetrics();

			int width = (getApplicationContext().getResources()
					.getDisplayMetrics()).widthPixels;
		
			
			WindowManager wm = Member_AboutMeActivity.this.getWindowManager();  
            Display display = wm.getDefaultDisplay();  
        
            int wdisplay = display.getWidth();  
            int hdisplay = display.getHeight(); 
			Log.d("AAA", "dm.widthPixels=" + width +"wdisplay=" + wdisplay);
			
		
			LinearLayout about_lay = (LinearLayout) findViewById(R.id.about_lay);
			about_lay.setMinimumHeight(wdisplay * h / w);
			
			ScrollView about_scview = (ScrollView) findViewById(R.id.about_scview);
			about_scview.setMinimumHeight(wdisplay * h / w);
			
			
			
			// This cast needs about_lay's parent to be a FrameLayout, and the one below needs the
			// image's parent to be a LinearLayout; otherwise a ClassCastException is thrown.
			FrameLayout.LayoutParams linearParams =(FrameLayout.LayoutParams) about_lay.getLayoutParams(); //取控件about_lay当前的布局参数  
			linearParams.height = wdisplay * h / w;// 控件的高
	
			about_lay.setLayoutParams(linearParams); 
			
			
			LinearLayout.LayoutParams sParams = (LinearLayout.LayoutParams) aboutme.getLayoutParams();
			sParams.height = wdisplay * h / w;
			aboutme.setLayoutParams(sParams);
			
			aboutme.setMinimumWidth(wdisplay);
			aboutme.setMinimumHeight(wdisplay * h / w);

			aboutme.setMaxWidth(wdisplay);
			aboutme.setMaxHeight(wdisplay * h / w);

			aboutme.setImageDrawable(drawable);

			// With max width and height set to the computed box, CENTER_INSIDE keeps the image's
			// proportions inside it.
			aboutme.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// The back button gets a listener only when the drawable loaded.
			back.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Member_AboutMeActivity.this.finish();
					System.gc();
				}
			});
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable type makes this cast
		// throw.
		BitmapDrawable   bitmapDrawable=(BitmapDrawable)aboutme.getDrawable();  
		 if(!bitmapDrawable.getBitmap().isRecycled()){  
			 bitmapDrawable.getBitmap().isRecycled();  
		 }
		super.onDestroy();
	}
}
