/*
 * Fetches one day of travel-guide data from the server's weather endpoint and shows it: a plate
 * label, restriction, temperature, wind, humidity and wash index. onCreate creates a main-thread
 * Handler, binds the views, checks the network and then starts a worker thread that runs
 * refreshData. That thread posts the form, parses the reply into the shared todayInfo field and
 * sends message 200 on success or 100 on failure. The Handler then either calls refreshUI or shows
 * a toast, and both paths stop the progress bar. The refresh button repeats the same
 * check-and-fetch path.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitavo.data.AppConstants;
import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;
import com.mitavo.data.Out_TodayInfo;
import com.mitavo.init.MitaVo;
import com.mitavo.tool.PostData;
import com.mitavo.tool.SAX_OutInfor;
import com.mitavo.tool.TestNetWork;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 出行指南
 */
public class Member_OutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on the main thread in onCreate, so messages sent from the worker thread are handled
     * on the UI thread, where views may be changed.
     */
    private Handler handler;
    /**
     * Reused by every fetch; refreshData clears it first so repeated refreshes do not pile up
     * duplicate key parameters.
     */
    List<NameValuePair> postList;
    String urlString="/index.php?do=weather";
    ImageView  out_icon_tianqi,out_todayicon;
    ImageButton out_backbtn;
    Button out_refresh_btn,tomorrow_btn,threeday_after_tomorrow,after_tomorrow_btn;
    TextView out_page_title,out_page_childtitle,out_date,out_xianxing,out_wendu,out_fengli,out_shidu,out_xichezhishu;
    View out_line1;
    RelativeLayout relativeLayout2;
    /**出行指南专用数据类**/
    Out_TodayInfo   todayInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startBar();
		setContentView(R.layout.activity_member_out);
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 100 means the parser returned no todayInfo.
                if (msg.what == 100) {
                	Toast.makeText(Member_OutActivity.this, "未获取到信息", 10).show();
                    stopBar();
                } else if (msg.what == 200) {
                    refreshUI();
               }
            }

        };
		postList = new ArrayList<NameValuePair>();
		initView();
		TestNetWork	testNetWork = new TestNetWork(Member_OutActivity.this);
		// When there is no network no thread is started, so the bar started above must be stopped
		// here.
		if(!testNetWork.getState()){
			Toast.makeText(Member_OutActivity.this, "网络不好啊，请稍后再试", 10).show();
			stopBar();
		}
		else {
			new Thread(new Runnable() {
	            @Override
	            public void run() {
	                refreshData();
	            }
	        }).start();
		}
	}
	/**获取数据**/
    private void refreshData() {
        postList.clear();
        // Only users whose type is not 1 send their key; type 1 posts an empty form.
        if(MitaVo.getUserType()!=1){
            postList.add(new BasicNameValuePair("key", MitaVo.getLoginreturninfor().getKeyOrshow()));
        
        }
        PostData postData = new PostData(AppConstants.URL_ROOT+urlString, postList);
        String result = postData.getData();
        SAX_OutInfor   sax_OutInfor=new SAX_OutInfor(result);
        // Written on the worker thread and read by refreshUI only after message 200 reaches the
        // Handler.
        todayInfo=sax_OutInfor.getOut_TodayInfo();
        System.out.println("out-url=" + AppConstants.URL_ROOT+urlString);
        System.out.println("today="+todayInfo);
        if  (todayInfo !=null) {
               handler.sendEmptyMessage(200);
           } else {
               handler.sendEmptyMessage(100);
           }
    }
    /**刷新界面**/
	private void refreshUI() {
		// A non-empty plate is shown with a hyphen after its first two characters, for example
		// "AB123" becomes "AB-123". An empty plate falls back to the default title.
		if(todayInfo.getCar().length()>0){
			out_page_title.setText(todayInfo.getCar().substring(0, 2)+"-"+todayInfo.getCar().substring(2, todayInfo.getCar().length()));
		}
		else {
			out_page_title.setText("出行指南");
		}
		// The sub-title takes up no space when carsign is empty.
		if(todayInfo.getCarsign().length()>0){
			out_page_childtitle.setText(todayInfo.getCarsign());
			out_page_childtitle.setVisibility(View.VISIBLE);
		}
		else {
			out_page_childtitle.setVisibility(View.GONE);
		}
		out_date.setText( todayInfo.getToptime() );
		out_xianxing.setText( todayInfo.getXianxing() );
		out_wendu.setText( todayInfo.getTemp_c() );
		out_fengli.setText( todayInfo.getWindy() );
		out_shidu.setText( todayInfo.getShidu() );
		out_xichezhishu.setText( todayInfo.getIswash() );
		// Ends the progress bar on the success path, matching the stopBar call on the failure path
		// in the Handler.
		stopBar();
	}
	private void initView() {

		out_backbtn=(ImageButton) findViewById(R.id.out_backbtn);
		out_refresh_btn=(Button) findViewById(R.id.out_refresh_btn);
		out_page_title=(TextView) findViewById(R.id.out_page_title);
		out_page_childtitle=(TextView) findViewById(R.id.out_page_childtitle);
		out_date=(TextView) findViewById(R.id.out_date);
		out_xianxing=(TextView) findViewById(R.id.out_xianxing);
		out_wendu=(TextView) findViewById(R.id.out_wendu);
		out_fengli=(TextView) findViewById(R.id.out_fengli);
		out_shidu=(TextView) findViewById(R.id.out_shidu);
		out_xichezhishu=(TextView) findViewById(R.id.out_xichezhishu);
		relativeLayout2=(RelativeLayout) findViewById(R.id.relativeLayout2);
		out_line1=findViewById(R.id.out_line1);
		// When the resource string is "0", the restriction row, its text and its divider line are
		// all hidden.
		if(getResources().getString(R.string.hide_memeber_xianxing).equalsIgnoreCase("0"))
		{
			relativeLayout2.setVisibility(View.GONE);
			out_xianxing.setVisibility(View.GONE);
			out_line1.setVisibility(View.GONE);
		}
		out_backbtn.setOnClickListener(this);
		out_refresh_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.out_backbtn:
			finish();
			System.gc();

			break;
		case R.id.out_refresh_btn:
			TestNetWork	testNetWork = new TestNetWork(Member_OutActivity.this);
			if(!testNetWork.getState())
			{
				Toast.makeText(Member_OutActivity.this, "网络不好啊，请稍后再试", 10).show();
				stopBar();
			}
			else {
				// Started before the fetch; the Handler stops it when either message arrives.
				startBar();
				new Thread(new Runnable() {
			          @Override
			          public void run() {
			        	  refreshData();
			          }
			      }).start();
			}
			break;
		default:
			break;
		}
	}

}
