/*
 * Shows the monthly news screen: a gallery of top items with indicator dots and a title, above a
 * list of main items. Tapping either opens Info_NewsDetailActivity with TYPE_ID 3 and the item's
 * id. onCreate finds the views and sets the listeners, then loads both lists from the NewsDao
 * cache under keys 31 and 32 when TestNetWork reports no connection, or fetches them through
 * getData otherwise. getData's callback renders the response with setValues and then stores both
 * lists in the cache. position tracks the highlighted dot and the shown title, and changePointView
 * changes it as the gallery selection moves.
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.adapter.InfoNewsAdapter;
import com.mitavo.activity.adapter.MyTopGalleryAdapter;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoNewsBean;
import com.mitavo.db.NewsDao;
import com.mitavo.netnew.GetMonthInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_MonthlyFragment extends BaseActivity {
	/**
	 * Highlighted dot index, starting at 0; only changePointView updates it.
	 */
	private int position = 0;

	private Gallery mGallery;
	private RelativeLayout info_ti_point_lay;
	private TextView top_gallery_title;
	private LinearLayout top_gallery_lay_start;
	private MyListView mListView;

	private MyTopGalleryAdapter myTopGalleryAdapter;
	private InfoNewsAdapter infoNewsAdapter;
	
	private GetMonthInfo.ResponseData data;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info_news);

		mGallery = (Gallery) findViewById(R.id.info_gallery);
		info_ti_point_lay = (RelativeLayout) findViewById(R.id.info_ti_point_lay);
		top_gallery_title = (TextView) findViewById(R.id.info_gallery_title);
		top_gallery_lay_start = (LinearLayout) findViewById(R.id.info_gallery_lay_start);
		mListView = (MyListView) findViewById(R.id.info_news_list);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Info_MonthlyFragment.this,
						Info_NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				// TYPE_ID 3 is sent with every detail request from this screen, from both the
				// gallery and the list.
				bundle.putInt("TYPE_ID", 3);
				bundle.putString("INFO_ID",
						data.getTop().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					// With 3 top items, gallery position 7 maps to dot 1; an empty top list throws
					// ArithmeticException, which is caught below.
					changePointView(arg2
							% data.getTop().size());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Info_MonthlyFragment.this,
						Info_NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE_ID", 3);
				bundle.putString("INFO_ID",
						data.getMain().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		
		// Gives data an object before either branch runs, so the offline branch can fill it from
		// the cache.
		data = new GetMonthInfo.ResponseData();
		// 检测网络
		if (!new TestNetWork(this).getState()) {
			startBar(getParent());
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 31));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 32));
			// Cached content is rendered only if both lists have entries; otherwise the progress
			// bar is dropped and a network error is shown.
			if(data.getTop().size() != 0 && data.getMain().size() != 0){
				setValues();
			}else{
				stopBar();
				ToastUtil.showErrorNet(Info_MonthlyFragment.this);
			}
		} else {
			startBar(getParent());
			getData();
		}

	}

	public void setValues() {
		try {
			// A null list returns here, before the stopBar call at the end, so the progress bar
			// keeps running.
			if (data.getTop() == null || data.getMain() == null) {
				return;
			}
			// One dot is appended per top item to whatever the row already holds, and only the dot
			// at position is highlighted.
			for (int i = 0; i < data.getTop().size(); i++) {
				ImageView pointView = new ImageView(top_gallery_lay_start
						.getContext());

				if (i == position) {
					pointView.setBackgroundResource(R.drawable.selector_cur);
				} else {
					pointView
							.setBackgroundResource(R.drawable.selector_normal);
				}
				top_gallery_lay_start.addView(pointView);
			}
			info_ti_point_lay.setVisibility(View.VISIBLE);
			ArrayList<String> topurl = new ArrayList<String>();
			for (int i = 0; i < data.getTop().size(); i++) {
				topurl.add(data
						.getTop().get(i).getImgName());
			}

			// An empty top list leaves the title blank.
			if (data.getTop().size() != 0) {
				top_gallery_title.setText(data.getTop().get(position)
						.getTitle());
			}
			// Gallery indices match top-list and dot indices because all three are built in
			// top-list order.
			myTopGalleryAdapter = new MyTopGalleryAdapter(this, topurl);
			mGallery.setAdapter(myTopGalleryAdapter);

			infoNewsAdapter = new InfoNewsAdapter(this, data.getMain());
			mListView.setAdapter(infoNewsAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopBar();
	}

	public void changePointView(int cur) {
		// The old dot is fetched at position before position is overwritten; getChildAt returns
		// null for an index outside the row, which leaves the highlight unchanged.
		View view = top_gallery_lay_start.getChildAt(position);
		View curView = top_gallery_lay_start.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.selector_normal);
			curPointView.setBackgroundResource(R.drawable.selector_cur);
			position = cur;
		}
		// The title follows position, which stays unchanged when the target dot is missing.
		top_gallery_title.setText(data.getTop()
				.get(position).getTitle());
	}

	/**
	 * 得到月刊的相关信息
	 */
	public void getData() {

		GetMonthInfo.RequestData req = new GetMonthInfo.RequestData();
		GetMonthInfo getNewInfo = new GetMonthInfo(req,
				new GetMonthInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(
							Integer resultCode,
							com.mitavo.netnew.UtuiiProtocol.ResponseData resp,
							Object extra) {
						// Result code 1 means success. The screen is rendered before the cache is
						// rewritten, and deleting keys 31 and 32 first keeps only the latest lists
						// for the offline path.
						if (resultCode.intValue() == 1) {
							data = (GetMonthInfo.ResponseData) resp;
							setValues();
							stopBar();
							NewsDao.delete_ID(getParent(), 31);
							NewsDao.delete_ID(getParent(), 32);
							NewsDao.add(getParent(), data.getTop(), 31);
							NewsDao.add(getParent(), data.getMain(), 32);
						} else {	
							stopBar();
							ToastUtil.showErrorNet(Info_MonthlyFragment.this);
						}
					}

				}

		);

		getNewInfo.execute();

	}


	@Override
	public void onDestroy() {
		// Adapters are cancelled before the references are cleared; a null field, for example when
		// setValues never ran, throws, and the catch skips the remaining steps while
		// super.onDestroy still runs.
		try {
			infoNewsAdapter.setCancel();
			myTopGalleryAdapter.setCancel();
			mGallery.destroyDrawingCache();
			mListView.destroyDrawingCache();
			myTopGalleryAdapter = null;
			infoNewsAdapter = null;
			mListView = null;
			mGallery = null;
			System.gc();
			System.out.println("月刊死亡");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		
	}
}
