/*
 * Walks the user through a first-run guide. A Gallery shows the images in IMAGES through
 * StudyAdapter. Each tap on an item either moves the selection on by one page or, on the last
 * page, opens LoginActivity and closes this screen.
 */
package com.mitavo.mitavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mitavo.child.activity.LoginActivity;

/**
 * 首次启动的引导页：逐页浏览引导图片，最后一页之后进入登录页面
 */
public class StudyAppActivity extends Activity implements AdapterView.OnItemClickListener {
	private static final int[] IMAGES = { R.drawable.st01, R.drawable.st02,
			R.drawable.st03, R.drawable.st04, R.drawable.st05 };
	Gallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_study);
		gallery = (Gallery) findViewById(R.id.image_wall_gallery);
		gallery.setAdapter(new StudyAdapter());
		gallery.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With five images, taps on positions 0 to 3 advance the gallery, and a tap on position 4
		// ends the guide.
		if (position < IMAGES.length - 1) {
			// 下一页
			gallery.setSelection(position + 1);
		} else {
			// 引导结束，进入登录页面
			startActivity(new Intent(this, LoginActivity.class));
			// finish() takes the guide off the back stack, so Back from the login page does not
			// return here.
			finish();
		}
	}

	class StudyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return IMAGES.length;
		}

		@Override
		public Object getItem(int position) {
			return IMAGES[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already has the item layout, so only a missing view is inflated. The
			// image is set in both cases, because a recycled view still shows its old picture.
			if (convertView == null) {
				convertView = LayoutInflater.from(StudyAppActivity.this).inflate(
						R.layout.newbie_help_item, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.gallery_image);
			image.setImageResource(IMAGES[position]);
			return convertView;
		}
	}
}
