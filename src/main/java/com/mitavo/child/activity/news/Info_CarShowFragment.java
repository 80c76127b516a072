/*
 * Shows a car-show news screen: a gallery of top items with a row of indicator dots and a title,
 * above a list of main items, and tapping either opens Info_CarShowDetailActivity with the chosen
 * item's id. onCreate finds the views and sets the listeners. When TestNetWork reports no
 * connection, it fills data from the NewsDao cache under keys 51 and 52; otherwise it calls
 * getData. getData's callback replaces data, rewrites both cached lists and calls setValues, which
 * builds the dots and both adapters. The field position holds the highlighted dot, and
 * changePointView moves it as the gallery selection changes.
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.mitavo.data.InfoNewsBean;
import com.mitavo.db.NewsDao;
import com.mitavo.netnew.GetCarShowInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_CarShowFragment extends BaseActivity {
	/**
	 * Index of the top item whose dot is highlighted and whose title is shown; it starts at 0 and
	 * only changePointView changes it.
	 */
	private int position = 0;
	
	private Gallery mGallery;
	private RelativeLayout info_ti_point_lay;
	private TextView top_gallery_title;
	private LinearLayout top_gallery_lay_start;
	private MyListView mListView;

	private MyTopGalleryAdapterTemp myTopGalleryAdapter;
	private InfoNewsAdapter infoNewsAdapter;
	private Handler mHandler = null;
	
	/**
	 * Holds the top and main lists read by setValues and by every click handler; a successful
	 * download replaces it as a whole.
	 */
	private GetCarShowInfo.ResponseData data;

	public void onCreate(Bundle savedInstanceState) {
		 // Message 291 renders the current data through setValues, and message 4660 hides the
		 // progress bar and shows a network error.
		 mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg)
				{
					if (msg.what == 291)
					{
						setValues();
					} 
					if (msg.what == 4660) {
						stopBar();
						ToastUtil.showErrorNet(Info_CarShowFragment.this);
					} 
					super.handleMessage(msg);
				}
			};
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info_carshow);

		mGallery = (Gallery) findViewById(R.id.info_gallery);
		info_ti_point_lay = (RelativeLayout) findViewById(R.id.info_ti_point_lay);
		top_gallery_title = (TextView) findViewById(R.id.info_gallery_title);
		top_gallery_lay_start = (LinearLayout) findViewById(R.id.info_gallery_lay_start);
		mListView = (MyListView) findViewById(R.id.info_news_list);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(Info_CarShowFragment.this,
						Info_CarShowDetailActivity.class);
				Bundle bundle = new Bundle();
				// arg2 indexes the top list directly, so gallery item i opens the id of
				// data.getTop().get(i).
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
					// The modulo folds any gallery position onto a dot index: with 4 top items,
					// position 9 gives dot 1. An empty top list throws ArithmeticException, which
					// the catch swallows.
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
				Intent intent = new Intent(Info_CarShowFragment.this,
						Info_CarShowDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID",
						data.getMain().get(arg2).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
		// Gives data an empty response before either branch runs, so the offline branch has an
		// object to fill from the cache.
		data = new GetCarShowInfo.ResponseData();
		// 检测网络
		if (!new TestNetWork(this).getState()) {	
			startBar(getParent());
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 51));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 52));
			// Cached content is shown only when both lists have entries; if either is empty, the
			// progress bar is dropped and a network error is shown instead.
			if(data.getTop().size() != 0 && data.getMain().size() != 0){
				setValues();
			}else{
				stopBar();
				ToastUtil.showErrorNet(Info_CarShowFragment.this);
			}
			
		} else {
			startBar(getParent());
			getData();
		}
	}
	
	/**
	 * The title is read from the item at position; an empty top list leaves it blank. Dots are
	 * appended to the existing children of top_gallery_lay_start.
	 */
	public void setValues() {
		// A null list leaves the screen untouched and the progress bar running, because stopBar is
		// only reached inside this check.
		if (data.getTop() != null && data.getMain() != null) {
			for (int i = 0; i < data.getTop().size(); i++) {
				ImageView pointView = new ImageView(top_gallery_lay_start
						.getContext());

				// Only the dot at position starts highlighted, so a rebuild keeps the highlight on
				// the last selected index.
				if (i == position) {
					pointView.setBackgroundResource(R.drawable.selector_cur);
				} else {
					pointView.setBackgroundResource(R.drawable.selector_normal);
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
			// The gallery adapter gets image names in top-list order, so gallery index i matches
			// dot i and data.getTop().get(i).
			myTopGalleryAdapter = new MyTopGalleryAdapterTemp(this, topurl);
			mGallery.setAdapter(myTopGalleryAdapter);

			infoNewsAdapter = new InfoNewsAdapter(this, data.getMain());
			mListView.setAdapter(infoNewsAdapter);
			
			stopBar();
		}
	}

	/**
	 * The highlight moves only when both dots exist. If cur has no dot, position is kept and its
	 * title is shown again.
	 */
	public void changePointView(int cur) {
		// The old dot is fetched at position before position is overwritten; getChildAt returns
		// null for an index outside the row.
		View view = top_gallery_lay_start.getChildAt(position);
		View curView = top_gallery_lay_start.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setBackgroundResource(R.drawable.selector_normal);
			curPointView.setBackgroundResource(R.drawable.selector_cur);
			position = cur;
		}
		top_gallery_title.setText(data.getTop()
				.get(position).getTitle());
	}


	/**
	 * 得到车型展示的相关信息
	 */
	public void getData() {

		GetCarShowInfo.RequestData req = new GetCarShowInfo.RequestData();
		GetCarShowInfo getNewInfo = new GetCarShowInfo(req,
				new GetCarShowInfo.ResponseData(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(
							Integer resultCode,
							com.mitavo.netnew.UtuiiProtocol.ResponseData resp,
							Object extra) {
						// Result code 1 is treated as success; any other code ends the progress
						// bar with a network error.
						if (resultCode.intValue() == 1) {

							data = (GetCarShowInfo.ResponseData) resp;
							
							
							// Deleting both keys before adding leaves only the latest download in
							// the cache, which the offline branch of onCreate reads back.
							NewsDao.delete_ID(getParent(), 51);
							NewsDao.delete_ID(getParent(), 52);
							NewsDao.add(getParent(), data.getTop(), 51);
							NewsDao.add(getParent(), data.getMain(), 52);

							setValues();
							
							stopBar();

						} else {	
							stopBar();
							ToastUtil.showErrorNet(Info_CarShowFragment.this);
						}
					}

				}

		);

		// execute starts the request; the listener above receives the result.
		getNewInfo.execute();

	}
	@Override
	public void onDestroy() {
		// Each adapter is told to cancel before the references are dropped; if a field is still
		// null, for example when no data ever loaded, the catch skips the remaining steps and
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
			
			top_gallery_lay_start.removeAllViewsInLayout();
			top_gallery_lay_start.removeAllViews();
			info_ti_point_lay.removeAllViewsInLayout();
			info_ti_point_lay.removeAllViews();
			
			top_gallery_lay_start = null;
			info_ti_point_lay = null;
			
			System.gc();
			
			System.out.println("车型展示死亡");
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}
}
