/*
 * Lists news items as a top gallery with dot indicators and a title, plus a main list below;
 * tapping an entry in either opens Info_ActivityDeActivity with that item's id under the INFO_ID
 * extra. onCreate wires the views and listeners, then fills data from NewsDao cache rows 21 (top)
 * and 22 (main) when TestNetWork reports a false state, or from a GetActivityInfo request
 * otherwise. Either path, once it has data, ends in setValues, which builds the dots, the gallery
 * and list adapters, and stops the progress bar. A successful request also rewrites both cache
 * rows. The position field is shared by setValues and changePointView to track the current dot and
 * title.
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
import com.mitavo.db.NewsDao;
import com.mitavo.netnew.GetActivityInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_ActivityFragment extends BaseActivity {
	private InfoNewsAdapter infoNewsAdapter;
	/**
	 * Holds the top and main lists that the click listeners, setValues and changePointView read; a
	 * successful request replaces it whole.
	 */
	private GetActivityInfo.ResponseData data;
	private MyTopGalleryAdapter myTopGalleryAdapter;
	/**
	 * Index of the highlighted dot and of the top item whose title is shown. It starts at 0.
	 */
	private int position = 0;
	private Gallery mGallery;
	private MyListView mListView;
	private RelativeLayout info_ti_point_lay;
	private TextView top_gallery_title;
	private LinearLayout top_gallery_lay_start;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info_news);
		mGallery = (Gallery) findViewById(R.id.info_gallery);
		info_ti_point_lay = (RelativeLayout) findViewById(R.id.info_ti_point_lay);
		top_gallery_title = (TextView) findViewById(R.id.info_gallery_title);
		top_gallery_lay_start = (LinearLayout) findViewById(R.id.info_gallery_lay_start);
		mListView = (MyListView)findViewById(R.id.info_news_list);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(Info_ActivityFragment.this, Info_ActivityDeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID", data.getTop().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				try {
					// The selection index is wrapped by the top count, so index 7 with 3 items
					// highlights dot 1; an empty top list throws on the modulo, and the catch
					// drops it.
					changePointView(position % data.getTop().size());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(Info_ActivityFragment.this, Info_ActivityDeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("INFO_ID", data.getMain().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		// Gives the listeners and setValues a holder before either load path fills it.
		data = new GetActivityInfo.ResponseData();
		TestNetWork testNetWork = new TestNetWork(this);
		if(!testNetWork.getState()){
			// getParent() is the hosting activity when this one runs embedded; the progress bar
			// and the cache reads both go through it.
			startBar(getParent());
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 21));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 22));
			// An empty cached list on either side counts as no data: the bar is stopped and the
			// network error toast is shown, and the views stay empty.
			if( data.getTop().size() == 0 || data.getMain().size() == 0 ){
				stopBar();
				ToastUtil.showErrorNet(this);
			}else{
				setValues();
			}
		}else{
			startBar(getParent());
			getData();
		}
	}
	public void setValues(){
		if(data.getTop()==null||data.getMain()==null){
			//没网数据为空的情况
		}else{
			// Dots are appended to whatever children the layout already holds, one per top item,
			// with the one at position marked current.
			for (int i = 0; i < data.getTop().size(); i++) {
				ImageView mImageView = new ImageView(top_gallery_lay_start.getContext());
				if (i == position) {
					mImageView.setBackgroundResource(R.drawable.selector_cur);
				} else {
					mImageView.setBackgroundResource(R.drawable.selector_normal);
				}
				top_gallery_lay_start.addView(mImageView);
			}
			info_ti_point_lay.setVisibility(View.VISIBLE);
			// Holds the top items' image names in list order and feeds the gallery adapter;
			// onDestroy clears it.
			topurl = new ArrayList<>();
			for (int i = 0; i < data.getTop().size();i++){
				topurl.add(data.getTop().get(i).getImgName());
			}
			// An empty top list leaves the title blank.
			if (data.getTop().size() != 0) {
				top_gallery_title.setText(data.getTop().get(position).getTitle());
			}
			myTopGalleryAdapter = new MyTopGalleryAdapter(this, topurl);
			mGallery.setAdapter(myTopGalleryAdapter );
			infoNewsAdapter  = new InfoNewsAdapter(this,data.getMain());
			mListView.setAdapter(infoNewsAdapter);
			stopBar();
		}
	}
	ArrayList<String> topurl;


	/**
	 * The highlight moves only when both dot views exist. The title is always refreshed from
	 * position, so an out-of-range cur keeps the old title.
	 */
	public void changePointView(int cur) {

		// The old dot is the child at the stored position, and cur is the new index from the
		// selection listener, already wrapped to the top count.
		View view = top_gallery_lay_start.getChildAt(position);
		View curView = top_gallery_lay_start.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView mImageView = (ImageView) view;
			ImageView mImageView1 = (ImageView) curView;

			mImageView.setBackgroundResource(R.drawable.selector_normal);
			mImageView1.setBackgroundResource(R.drawable.selector_cur);
			position = cur;
		}
		top_gallery_title.setText(data.getTop().get(position).getTitle());
	}
	//数据
	public void getData(){
		GetActivityInfo.RequestData req = new GetActivityInfo.RequestData();
		GetActivityInfo gnetnewInfo = new GetActivityInfo(req, new GetActivityInfo.ResponseData(), null, new UtuiiProtocol.OnCompleteListener() {
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData resp, Object extra) {
				// Only result 1 counts as success; any other result stops the bar, shows the error
				// toast and keeps the current data.
				if(result == 1){
					data =(GetActivityInfo.ResponseData)resp;
					setValues();
					stopBar();
					// Both cache rows are deleted and rewritten only after a successful fetch, so
					// a later offline start reads this data.
					NewsDao.delete_ID(getParent(),21);
					NewsDao.delete_ID(getParent(),22);
					NewsDao.add(getParent(),data.getTop(), 21);
					NewsDao.add(getParent(),data.getMain(), 22);
				}else{
					stopBar();
					ToastUtil.showErrorNet(Info_ActivityFragment.this);
				}
			}
		});
		gnetnewInfo.execute();
	}
	@Override
	public void onDestroy() {
		// Every step sits in one try: if a load never completed, the adapters are still null, the
		// first call throws, the rest is skipped, and super.onDestroy still runs.
		try {
			infoNewsAdapter.setCancel();
			myTopGalleryAdapter.setCancel();
			mGallery.destroyDrawingCache();
			mListView.destroyDrawingCache();
			topurl.clear();
			mGallery = null;
			mListView = null;
			topurl = null;
			top_gallery_lay_start.removeAllViewsInLayout();
			top_gallery_lay_start.removeAllViews();
			info_ti_point_lay.removeAllViewsInLayout();
			info_ti_point_lay.removeAllViews();
			top_gallery_lay_start = null;
			info_ti_point_lay = null;
			System.gc();
			System.out.println("活动死亡");
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
