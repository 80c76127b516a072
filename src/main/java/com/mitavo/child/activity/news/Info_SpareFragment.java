/*
 * Shows a screen of news items: a top image gallery with indicator dots and a caption, above a
 * scrolling news list. Data comes from GetSpareInfo when TestNetWork reports a connection,
 * otherwise from the NewsDao cache. A successful network load also replaces both cached lists. The
 * shared data and position fields tie it together: setValues builds the dots, caption and adapters
 * from data, and gallery selection moves the highlighted dot through changePointView. Tapping a
 * gallery image or a list row opens Info_SpareDetailActivity with that item's id under "INFO_ID".
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.adapter.InfoNewsAdapter;
import com.mitavo.activity.adapter.MyTopGalleryAdapterTemp;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.InfoNewsBean;
import com.mitavo.db.NewsDao;
import com.mitavo.netnew.GetSpareInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_SpareFragment extends BaseActivity {

	private Gallery mGallery;

	private LinearLayout top_gallery_lay_start;
	private RelativeLayout info_ti_point_lay;
	private TextView top_gallery_title;
	private MyListView mListView;
	private ArrayList<InfoNewsBean> list;
	private MyTopGalleryAdapterTemp myTopGalleryAdapter;
	private InfoNewsAdapter infoNewsAdapter;
	/**
	 * Holds the top and main lists behind every view and click handler; it is replaced whole when
	 * a network response arrives.
	 */
	private GetSpareInfo.ResponseData data;

	/**
	 * Index of the highlighted dot and the shown caption; it starts at 0 and only changePointView
	 * moves it.
	 */
	private int position = 0;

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Info_SpareFragment.this,
						Info_SpareDetailActivity.class);
				Bundle bundle = new Bundle();
				// The gallery position indexes the top list directly, so the gallery adapter's
				// order must match data.getTop().
				bundle.putString("INFO_ID", data.getTop().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
				System.gc();
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				try {
					// The modulo folds the gallery position into the top list's range, e.g.
					// position 7 with 3 items selects dot 1; any exception here, such as division
					// by zero on an empty list, is printed and the selection ignored.
					changePointView(position % data.getTop().size());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Info_SpareFragment.this,
						Info_SpareDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID", data.getMain().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		data = new GetSpareInfo.ResponseData();
		// When getState() is false the screen is filled from the cache under key 61 for the top
		// list and 62 for the main list, the keys getData writes.
		if(!new TestNetWork(Info_SpareFragment.this).getState()){
			// offline: fall back to the cached news
			startBar(getParent());
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 61));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 62));
			// An empty cached list on either side counts as no cache, so the bar stops and the
			// error toast shows instead of a partial screen.
			if (data.getTop().size() == 0 || data.getMain().size() == 0) {
				stopBar();
				ToastUtil.showErrorNet(Info_SpareFragment.this);
			} else {
				setValues();
			}
		}else{
			startBar(getParent());
			getData();
		}
	}

	public void setValues() {
		// Adds one dot per top item without clearing earlier ones; the dot at the current position
		// gets the selected background.
		if (data.getTop() != null && data.getMain() != null) {
			for (int i = 0; i < data.getTop().size(); i++) {
				ImageView view = new ImageView(top_gallery_lay_start
						.getContext());
				if (i == position) {
					view.setBackgroundResource(R.drawable.selector_cur);
				} else {
					view.setBackgroundResource(R.drawable.selector_normal);
				}
				top_gallery_lay_start.addView(view);
			}
			info_ti_point_lay.setVisibility(View.VISIBLE);
			ArrayList<String> topurl = new ArrayList<String>();
			for (int i = 0; i < data.getTop().size(); i++) {
				topurl.add(data.getTop().get(i).getImgName());
			}
			list = data.getTop();
			// With no top items the whole top frame is hidden and only the list shows.
			if (list.size() == 0) {
				list = new ArrayList<InfoNewsBean>();
				FrameLayout top_lay = (FrameLayout) findViewById(R.id.info_top_lay);
				top_lay.setVisibility(View.GONE);
			} else {
				// The caption starts at the item under position, which is 0 on the first build.
				top_gallery_title.setText(list.get(position).getTitle());
				myTopGalleryAdapter = new MyTopGalleryAdapterTemp(
						Info_SpareFragment.this, topurl);
				mGallery.setAdapter(myTopGalleryAdapter);
			}
			infoNewsAdapter = new InfoNewsAdapter(Info_SpareFragment.this,
					data.getMain());
			mListView.setAdapter(infoNewsAdapter);
			stopBar();
		}
	}

	/**
	 * The highlight moves from position to cur only when both dot views exist. The title is always
	 * reset from position.
	 */
	public void changePointView(int cur) {
		if (top_gallery_lay_start.getChildAt(position) != null
				&& top_gallery_lay_start.getChildAt(cur) != null) {
			ImageView cu = (ImageView) top_gallery_lay_start.getChildAt(
					position);
			ImageView ne = (ImageView) top_gallery_lay_start.getChildAt(
					cur);

			cu.setBackgroundResource(R.drawable.selector_normal);
			ne.setBackgroundResource(R.drawable.selector_cur);

			// Recording cur makes it the dot the next call resets, e.g. position 0 and cur 2
			// leaves dot 2 highlighted and position 2.
			position = cur;
		}
		// When either dot is missing, position is unchanged and the caption is simply rewritten
		// for it.
		top_gallery_title.setText(data.getTop().get(position).getTitle());
	}

	public void getData() {
		GetSpareInfo.RequestData req = new GetSpareInfo.RequestData();
		GetSpareInfo getNewInfo = new GetSpareInfo(req, new GetSpareInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						// Only result 1 counts as success; any other value stops the bar and shows
						// the network error toast.
						if (result.intValue() == 1) {
							data = (GetSpareInfo.ResponseData) resp;
							setValues();
							stopBar();
							// Both cache keys are cleared before the fresh lists are added, so the
							// cache holds exactly the latest response.
							NewsDao.delete_ID(getParent(), 61);
							NewsDao.delete_ID(getParent(), 62);
							NewsDao.add(getParent(), data.getTop(), 61);
							NewsDao.add(getParent(), data.getMain(), 62);
						} else {
							stopBar();
							ToastUtil.showErrorNet(Info_SpareFragment.this);
						}
					}
				});
		getNewInfo.execute();
	}

	@Override
	public void onDestroy() {
		// If loading never finished the adapters are still null; the exception is caught, so later
		// steps are skipped but super.onDestroy still runs.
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
			System.out.println("备件死亡");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
