/*
 * Shows one violation record at a time from the list passed under "data" and pages through it with
 * horizontal flings. Touches on show_lay reach onTouch, which feeds the GestureDetector. onFling
 * moves cus, clamps it to the list bounds and posts message 291. myHandler answers that message by
 * calling setValues, which fills seven text views from data.get(cus).
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.Mem_Vio;

import java.util.ArrayList;

public class Member_ViolationShowActivity extends BaseActivity implements GestureDetector.OnGestureListener, View.OnTouchListener{

	private RelativeLayout back;
	private ArrayList<Mem_Vio> data;
	private TextView  view1, view2, view3, view4,view5,view6,view7;
	
	/**
	 * Index of the record on screen. onFling keeps it within 0 to size-1.
	 */
	private int cus=0;
	private GestureDetector detector;
	/**
	 * Distance is compared against MotionEvent x coordinates, which are pixels. A velocity floor
	 * of 0 lets any fling with nonzero horizontal speed pass.
	 */
	private static final int FLING_MIN_DISTANCE = 50;  
    private static final int FLING_MIN_VELOCITY = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_violationshow);
		init();
		// This activity is the gesture listener, and onFling does the paging.
		detector = new GestureDetector(this);
        detector.setIsLongpressEnabled(true);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout show_lay = 
				(LinearLayout) findViewById(R.id.show_lay);
		show_lay.setOnTouchListener(this);
		
		// onDown returns false, so the listener returns false on ACTION_DOWN. A long-clickable
		// view then consumes the down event in its own onTouchEvent. It keeps getting the rest of
		// the gesture, which lets the detector see the fling.
		show_lay.setLongClickable(true);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void init (){
		back = 
				(RelativeLayout) findViewById(R.id.member_vio_top_left);
		// Expects a non-empty list, because setValues reads index cus right away.
		data = 
				(ArrayList<Mem_Vio>) getIntent().getExtras().getSerializable("data");
		view1 = 
				(TextView) findViewById(R.id.vio_time);
		view2 = 
				(TextView) findViewById(R.id.vio_add);
		view3 =
				(TextView) findViewById(R.id.vio_xingw);
		view4 = 
				(TextView) findViewById(R.id.vio_qingk);
		view5 =
				(TextView) findViewById(R.id.vio_jiaokuan);
		view6 = 
				(TextView) findViewById(R.id.vio_fajing);
		view7 = 
				(TextView) findViewById(R.id.vio_koufen);
		setValues();
	
	}
	
	
	/**
	 * Reads the record at cus for every field, so cus must be a valid index; onFling keeps it
	 * valid after every change.
	 */
	public void setValues (){
		view1.setText(data.get(cus).getTime());
		view2.setText(data.get(cus).getAddress());
		view3.setText(data.get(cus).getWay());
		view4.setText(data.get(cus).getStatus());
		view5.setText(data.get(cus).getIsbuy());
		view6.setText(data.get(cus).getMoney());
		view7.setText(data.get(cus).getJifen());
	}
	
	/**
	 * Created on the main thread, so setValues runs there; 291 is the only code it acts on.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what==291)
			{
				setValues();
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Checked once a gesture. Example: start x 300, end x 240 gives 60 > 50, so the index
		// moves back one.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE  
                && Math.abs(velocityX) > FLING_MIN_VELOCITY){
				cus-=1;
			// Example: cus 0 with a leftward fling becomes -1, then resets to 0, and the first
			// record is shown again.
			if (cus<=0)
			{
				cus=0;
			}
			 myHandler.sendEmptyMessage(291);

		}else if((e2.getX() - e1.getX()) > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY){
				cus+=1;
			// Example: with 3 records and cus 2, the increment gives 3, which is clamped back to
			// 2.
			if (cus >=data.size())
			{
				cus= data.size()-1;
			}
			 myHandler.sendEmptyMessage(291);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

}
