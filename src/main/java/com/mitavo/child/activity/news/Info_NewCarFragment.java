/*
 * Lists trial-drive entries in two parts: a top gallery with a row of position dots and a title,
 * and a main list below it. Tapping an item in either opens Info_NewCarDeActicity with that
 * entry's id as "INFO_ID". Offline, both lists load from NewsDao under keys 71 (top) and 72
 * (main). Online, GetNewCarInfo fetches them, and on success the stored lists are replaced.
 * position is the highlighted dot index that setValues and changePointView both use.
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
import com.mitavo.activity.adapter.MyTopGalleryAdapterTemp;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.db.NewsDao;
import com.mitavo.netnew.GetNewCarInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_NewCarFragment extends BaseActivity {
	private Gallery mGallery;
	private RelativeLayout info_ti_point_lay;
	private TextView top_gallery_title;
	private MyListView mListView;
	private LinearLayout top_gallery_lay_start;
	/**
	 * Index of the highlighted dot and of the title shown. It only changes when both the old and
	 * new dots exist.
	 */
	private int position = 0;
	private InfoNewsAdapter infoNewsAdapter;
	private MyTopGalleryAdapterTemp myTopGalleryAdapter;
	/**
	 * Starts as an empty response and is replaced by the cached lists or by a successful fetch.
	 * Each click and selection handler indexes into it.
	 */
	private GetNewCarInfo.ResponseData data;

	@Override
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
				Intent intent = new Intent(Info_NewCarFragment.this,
						Info_NewCarDeActicity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID", data.getTop().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The modulo keeps the index within the top list: with 3 items, selection 4 maps
				// to dot 1.
				changePointView(arg2 % data.getTop().size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Info_NewCarFragment.this,
						Info_NewCarDeActicity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID", data.getMain().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		data = new GetNewCarInfo.ResponseData();
		// Offline, the stored lists are used. If either one is empty, a network error shows and no
		// views are built.
		if (!new TestNetWork(this).getState()) {
			startBar(getParent());
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 71));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 72));
			if (data.getTop().size() == 0 || data.getMain().size() == 0) {
				stopBar();
				ToastUtil.showErrorNet(Info_NewCarFragment.this);
			} else
				setValues();
		} else {
			startBar(getParent());
			getData();
		}
	}

	/**
	 * Builds the dot row, the gallery and the list from data. The catch prints and ignores any
	 * error, so stopBar at the end still runs.
	 */
	public void setValues() {
		try {
			if (data.getTop() == null || data.getMain() == null)
				return;
			// One dot per top item, with the dot at position highlighted.
			for (int i = 0; i < data.getTop().size(); i++) {
				ImageView pointView = new ImageView(
						top_gallery_lay_start.getContext());

				if (i == position) {
					pointView.setBackgroundResource(R.drawable.selector_cur);
				} else {
					pointView.setBackgroundResource(R.drawable.selector_normal);
				}
				top_gallery_lay_start.addView(pointView);
			}
			info_ti_point_lay.setVisibility(View.VISIBLE);

			// The gallery adapter gets one image name per top item, in list order.
			ArrayList<String> topurl = new ArrayList<String>();
			for (int i = 0; i < data.getTop().size(); i++) {
				topurl.add(data.getTop().get(i).getImgName());
			}

			// An empty top list leaves the title blank.
			if (data.getTop().size() != 0) {
				top_gallery_title.setText(data.getTop().get(position).getTitle());
			}
			myTopGalleryAdapter = new MyTopGalleryAdapterTemp(this, topurl);
			mGallery.setAdapter(myTopGalleryAdapter);
			infoNewsAdapter = new InfoNewsAdapter(this, data.getMain());
			mListView.setAdapter(infoNewsAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopBar();
	}

	public void changePointView(int cur) {
		View view = top_gallery_lay_start.getChildAt(position);
		View curView = top_gallery_lay_start.getChildAt(cur);
		// The highlight and position change only when both dots exist. The title always follows
		// position.
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.selector_normal);
			curPointView.setBackgroundResource(R.drawable.selector_cur);
			position = cur;
		}
		top_gallery_title.setText(data.getTop().get(position).getTitle());
	}

	/**
	 * A result of 1 replaces data, builds the views, and then deletes and rewrites both stored
	 * lists, so the stored lists always match the last successful response.
	 */
	public void getData() {

		GetNewCarInfo.RequestData req = new GetNewCarInfo.RequestData();
		GetNewCarInfo.ResponseData resp = new GetNewCarInfo.ResponseData();

		GetNewCarInfo getNewInfo = new GetNewCarInfo(req, resp, null,
				new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp,
					Object extra) {
				// 1 为成功
				if (result == 1) {
					data = (GetNewCarInfo.ResponseData) resp;
					setValues();
					stopBar();
					NewsDao.delete_ID(getParent(), 71);
					NewsDao.delete_ID(getParent(), 72);
					NewsDao.add(getParent(), data.getTop(), 71);
					NewsDao.add(getParent(), data.getMain(), 72);
				} else {
					stopBar();
					ToastUtil.showErrorNet(Info_NewCarFragment.this);
				}
			}
		});

		getNewInfo.execute();
	}

	/**
	 * If setValues never ran, the adapters are null and the first call throws. The catch skips the
	 * rest of the cleanup, and super.onDestroy still runs.
	 */
	@Override
	public void onDestroy() {
		try {
			infoNewsAdapter.setCancel();
			myTopGalleryAdapter.setCancel();
			mGallery.destroyDrawingCache();
			mListView.destroyDrawingCache();
			myTopGalleryAdapter = null;
			infoNewsAdapter = null;
			mListView = null;
			mGallery = null;
			top_gallery_lay_start.removeAllViewsInLayout();
			top_gallery_lay_start.removeAllViews();
			info_ti_point_lay.removeAllViewsInLayout();
			info_ti_point_lay.removeAllViews();
			top_gallery_lay_start = null;
			info_ti_point_lay = null;
			System.gc();
			System.out.println("新车试驾死亡");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
