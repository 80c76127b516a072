/*
 * Shows a grid of twenty warning-light images. Tapping a cell opens BookDetail_yibiao_Activity
 * with the cell position as "light_info_index", which that screen uses as the index into its
 * parsed list. The adapter decodes each image at reduced size every time a cell is drawn. The last
 * decoded bitmap is kept in a field and recycled in onDestroy.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mitavo.mitavo.R;

import dalvik.system.VMRuntime;

public class BookYiBiaoAvtivity extends Activity implements View.OnClickListener {
	/**
	 * Passed to VMRuntime in onCreate as the target share of the Dalvik heap to keep in use.
	 */
	private static final float TARGET_HEAP_UTILIZATION = 0.9f; // 定义 一个常量，内存
	GridViewAdapter adapter;
	GridView gridView;
	ImageButton btn_back;
	/**
	 * A cell's position indexes this array and is also sent as the detail index, so this order
	 * must match the order of the entries in the detail screen's list.
	 */
	int[] intImgAdd = { R.drawable.deng01, R.drawable.deng02,
			R.drawable.deng03, R.drawable.deng04, R.drawable.deng05,
			R.drawable.deng06, R.drawable.deng07, R.drawable.deng08,
			R.drawable.deng09, R.drawable.deng10, R.drawable.deng11,
			R.drawable.deng12, R.drawable.deng13, R.drawable.deng14,
			R.drawable.deng15, R.drawable.deng16, R.drawable.deng17,
			R.drawable.deng18, R.drawable.deng19, R.drawable.deng20 };
	Bitmap bitmap;
	Intent intent;
	
	Intent nextIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION); // 在onCreate()方法中设置
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.book_yibiaopan_light);
		init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yibiaopan_btn_back:
			finish();
			break;
		}
	}

	private void init() {
		// This one intent is reused for every tap; putExtra overwrites the previous index before
		// each start.
		intent = new Intent(BookYiBiaoAvtivity.this,
				BookDetail_yibiao_Activity.class);

		nextIntent = new Intent(getApplicationContext(),
				BookDetail_yibiao_Activity.class);
		btn_back = (ImageButton) findViewById(R.id.yibiaopan_btn_back);
		gridView = (GridView) findViewById(R.id.gridView1);
		adapter = new GridViewAdapter(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					System.gc();
					intent.putExtra("light_info_index", position);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					// After a failed start, init runs again, rebuilding the intents, the adapter
					// and the listeners.
					init();
				}
			}
		});
		btn_back.setOnClickListener(this);
	}

	class GridViewAdapter extends BaseAdapter {
		private Context context;

		public GridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return intImgAdd.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is the position itself; no data object stands behind a cell.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell view carries its ViewHolder as a tag, so the ImageView is looked up
			// only when a view is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.yibiaopan_itemleng, null);
				holder.imgview = (ImageView) convertView.findViewById(R.id.dengitem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
				// inJustDecodeBounds is turned off again before decoding, so full pixels are
				// decoded. inSampleSize 2 halves both sides: a 100x100 image becomes 50x50.
				bitmapFactoryOptions.inJustDecodeBounds = true;
				bitmapFactoryOptions.inSampleSize = 2;
				bitmapFactoryOptions.inJustDecodeBounds = false;
				// The field is overwritten for every cell drawn, so onDestroy reaches only the
				// last bitmap decoded.
				bitmap = BitmapFactory.decodeResource(context.getResources(),
						intImgAdd[position], bitmapFactoryOptions);
				holder.imgview.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView imgview;
		}

	}

	@Override
	protected void onDestroy() {
		try {
			// If no cell was ever drawn, bitmap is null; the exception is caught and the rest of
			// this cleanup is skipped.
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			gridView.destroyDrawingCache();
			intImgAdd = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("指示灯死亡");
		super.onDestroy();
	}
}
