/*
 * Shows a news screen with a swipeable top gallery, one indicator dot per gallery item, a title
 * for the selected item and a list of main items below. On create it checks the network with
 * TestNetWork. With no network it reads cached lists 11 (gallery) and 12 (list) from NewsDao. With
 * a network it fetches through GetNewInfo and, on success, replaces both cached lists. setValues
 * builds the adapters and dots from data and stops the progress bar. Gallery selection goes
 * through changePointView, which keeps the highlighted index in position. Clicking a gallery or
 * list item opens Info_NewsDetailActivity with TYPE_ID 1 and that item's id from data.
 */
package com.mitavo.child.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mitavo.netnew.GetNewInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.tool.TestNetWork;
import com.mitavo.view.GuideGallery;
import com.mitavo.view.MyListView;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Info_NewFragment extends BaseActivity {
	private InfoNewsAdapter infoNewsAdapter;
	private MyTopGalleryAdapter myTopGalleryAdapter;
	/**
	 * This screen's own list, so a reply that reaches a screen already replaced fills only that
	 * screen's list; onDestroy sets it to null.
	 */
	public MyListView mListView;
	public GuideGallery mGallery;
	private LinearLayout top_gallery_lay_start;
	private TextView top_gallery_title;
	private RelativeLayout info_ti_point_lay ;
	/**
	 * Holds the gallery (top) and list (main) items; both click handlers index into it, so it must
	 * be the object the adapters were built from.
	 */
	private GetNewInfo.ResponseData data;
	/**
	 * Index of the highlighted dot and the shown title; starting at 0 makes setValues highlight
	 * the first dot.
	 */
	private int position = 0;
	private  ArrayList<InfoNewsBean>  infonewsbeanarray;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_info_news);
		mGallery = (GuideGallery) findViewById(R.id.info_gallery);
		info_ti_point_lay = (RelativeLayout)findViewById(R.id.info_ti_point_lay);
		top_gallery_title = (TextView)findViewById(R.id.info_gallery_title);
		top_gallery_lay_start = (LinearLayout)findViewById(R.id.info_gallery_lay_start);
		mListView = (MyListView) findViewById(R.id.info_news_list);
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent(Info_NewFragment.this,Info_NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE_ID", 1);
				// Here position is the clicked gallery index passed to the listener, not the
				// field.
				bundle.putString("INFO_ID", data.getTop().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				changePointView(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
				
			}});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(Info_NewFragment.this,Info_NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE_ID", 1);
				bundle.putString("INFO_ID", data.getMain().get(position).getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}});
		data = new GetNewInfo.ResponseData();
		TestNetWork wifi = new TestNetWork(this);

		if (!wifi.getState()) {

			System.out.println("no wifi");

			startBar(getParent());
			// The cache is read with the parent activity as context, under the same keys 11 and 12
			// that getData writes.
			data.setTop(NewsDao.getInfoNewsBean(getParent(), 11));
			data.setMain(NewsDao.getInfoNewsBean(getParent(), 12));
			// Both cached lists must be non-empty, or there is no usable cache.
			if (data.getTop().size()==0||data.getMain().size()==0) {
				stopBar();
				 ToastUtil.showErrorNet(this);
				 return;
			}
			setValues();
		} else {

			System.out.println("has wifi");

			startBar(getParent());
			getData();
		}
	}
	public void setValues(){
		System.out.println("start  setValues");
		// Nothing is built if either list is null.
		if(data.getTop()==null||data.getMain()==null)return;
		System.out.println("setValues  data.getMain()="+data.getMain().size());
		infonewsbeanarray = data.getMain();
		infoNewsAdapter = new InfoNewsAdapter(this, infonewsbeanarray);
		mListView.setAdapter(infoNewsAdapter);
		// One dot per gallery item; only the dot at position gets selector_cur. For example, with
		// 3 items and position 0 the dots are cur, normal, normal.
		for (int i = 0; i < data.getTop().size(); i++) {
			ImageView imageView = new ImageView(top_gallery_lay_start.getContext());
			if(i == position){//用来滚动的小点
				imageView.setBackgroundResource(R.drawable.selector_cur);
			}else{
				imageView.setBackgroundResource(R.drawable.selector_normal);
			}
			top_gallery_lay_start.addView(imageView);
		}
		info_ti_point_lay.setVisibility(View.VISIBLE);
		 ArrayList<String>  topurl = new ArrayList<String> ();
		 for(int i=0;i<data.getTop().size();i++){
			 topurl.add(data.getTop().get(i).getImgName());
		 }
		
		 // Guards the title lookup when there are no gallery items.
		 if (data.getTop().size() != 0) {
			 top_gallery_title.setText(data.getTop().get(position).getTitle());
		 }
		 myTopGalleryAdapter = new MyTopGalleryAdapter(this, topurl);
		mGallery.setAdapter(myTopGalleryAdapter);
		stopBar();
	}
	int  beforIndex = 0;
	public void changePointView(int cur) {
		// Moves the highlight from dot position to dot cur. position changes only when both dots
		// exist; otherwise the title stays on the previous item.
		ImageView before = (ImageView) top_gallery_lay_start.getChildAt(position);
		ImageView curPointView = (ImageView) top_gallery_lay_start.getChildAt(cur);
		if(before!=null&&curPointView!=null){
		before.setBackgroundResource(R.drawable.selector_normal);
		curPointView.setBackgroundResource(R.drawable.selector_cur);
		position=cur;
		}
		// For example, dots 0..2 with position 0 and cur 2: dot 0 turns normal, dot 2 turns cur,
		// position becomes 2, and item 2's title is shown.
		top_gallery_title.setText(data.getTop().get(position).getTitle());
	}
	public void getData() {
		GetNewInfo.RequestData req = new GetNewInfo.RequestData();
		GetNewInfo getNewInfo = new GetNewInfo(req,new GetNewInfo.ResponseData() , null, new  UtuiiProtocol.OnCompleteListener() {
			
			@Override
			public void onComplete(Integer result, UtuiiProtocol.ResponseData response, Object extra) {
				// A result of 1 marks success; the response is then cast to
				// GetNewInfo.ResponseData.
				if(result==1){
				data =(GetNewInfo.ResponseData)response;
				setValues();
				stopBar();
				// The old cache under 11 and 12 is deleted before the new lists are added, so the
				// next offline start reads this reply.
				NewsDao.delete_ID(getParent(), 11);
				NewsDao.delete_ID(getParent(), 12);
				NewsDao.add(getParent(), data.getTop(), 11);
				NewsDao.add(getParent(), data.getMain(), 12);
				}else{
					 // On failure the cache is left unread and only an error toast is shown.
					 stopBar();
						ToastUtil.showErrorNet(Info_NewFragment.this);
				}
			}
		});
		getNewInfo.execute();
	}
	   @Override
		public void onDestroy() {
		    // An exception at any step skips the remaining steps and is printed; super.onDestroy
		    // runs either way.
		    try{
		    	infoNewsAdapter.setCancel();
		    	myTopGalleryAdapter.setCancel();
		    	
		    	mGallery.destroyDrawingCache();
		    	mListView.destroyDrawingCache();
		    	infonewsbeanarray.clear();
		    	mGallery = null;
		    	mListView = null;
		    	infonewsbeanarray = null;
		    	top_gallery_lay_start.removeAllViewsInLayout();
		    	top_gallery_lay_start.removeAllViews();
		    	info_ti_point_lay.removeAllViewsInLayout();
		    	info_ti_point_lay.removeAllViews();
		    	top_gallery_lay_start = null;
		    	info_ti_point_lay = null;
		    	System.gc();
		        System.out.println("新闻死亡");
		    }catch(Exception e){
		    	e.printStackTrace();
		    }
			super.onDestroy();
		}
}
