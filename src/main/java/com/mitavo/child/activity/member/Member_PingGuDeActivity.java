/*
 * Shows one evaluation record for the car id passed in by the caller. onCreate reads the "carid"
 * extra, binds the views in init, then getData sends a GetPingGuInfo request with the logged-in
 * key. Its completion listener stores the response in data and calls setValues, which loads six
 * images and fills the text fields. init must run before getData, because setValues writes to the
 * views that init looks up. Only the back area has a click handler, and it closes the screen.
 */
package com.mitavo.child.activity.member;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.cache.ImageDownloader;
import com.mitavo.mitavo.R;
import com.mitavo.init.MitaVo;
import com.mitavo.netnew.GetPingGuInfo;
import com.mitavo.netnew.UtuiiProtocol;
import com.mitavo.view.ToastUtil;

import java.util.ArrayList;

public class Member_PingGuDeActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout back;
	private Button send;
	private Button upimage;
	private ArrayList<String> list = new ArrayList<String>();
	private String carid;
	private int now;
	private GetPingGuInfo.Response data;
	private ImageButton car1;
	private ImageButton car2;
	private ImageButton car3;
	private ImageButton car4;
	private ImageButton car5;
	private ImageButton car6;
	private LinearLayout pinggu_car_lay;
	private TextView pinggu_tv1;
	private TextView pinggu_tv2;
	private TextView pinggu_tv3;
	private TextView pinggu_tv4;
	private TextView pinggu_car_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_pinggude);
		Bundle bundle = this.getIntent().getExtras();
		// "carid" is the extra that Member_PingGuShowActivity sets from the tapped row; it is kept
		// in a field because getData sends it later as the request's twocarid.
		carid = bundle.getString("carid");
		init();
		getData();
	}

	// 初始化
	public void init() {
		back = ((RelativeLayout) findViewById(R.id.member_pinggu_top_left));
		car1 = (ImageButton) findViewById(R.id.car1);
		car2 = (ImageButton) findViewById(R.id.car2);
		car3 = (ImageButton) findViewById(R.id.car3);
		car4 = (ImageButton) findViewById(R.id.car4);
		car5 = (ImageButton) findViewById(R.id.car5);
		car6 = (ImageButton) findViewById(R.id.car6);
		pinggu_car_lay = (LinearLayout) findViewById(R.id.pinggu_car_lay);
		pinggu_tv1 = (TextView) findViewById(R.id.pinggu_tv1);
		pinggu_tv2 = (TextView) findViewById(R.id.pinggu_tv2);
		pinggu_tv3 = (TextView) findViewById(R.id.pinggu_tv3);
		pinggu_tv4 = (TextView) findViewById(R.id.pinggu_tv4);
		pinggu_car_price = (TextView) findViewById(R.id.pinggu_car_price);
		upimage = (Button) findViewById(R.id.pinggu_up);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.member_pinggu_top_left:
			finish();
			break;
		}
	}

	// 获取数据
	public void getData() {
		// Both branches of the listener call stopBar, so the progress indicator ends on success
		// and on failure alike.
		startBar();
		GetPingGuInfo.Request request = new GetPingGuInfo.Request();
		request.setKey(MitaVo.getLoginreturninfor().getKeyOrshow());
		request.setTwocarid(carid);
		GetPingGuInfo getpgi = new GetPingGuInfo(request,
				new GetPingGuInfo.Response(), null,
				new UtuiiProtocol.OnCompleteListener() {
					@Override
					public void onComplete(Integer result,
							UtuiiProtocol.ResponseData resp, Object extra) {
						// A result of 1 counts as success. Any other value shows the network error
						// toast and leaves the views as the layout set them, since data is
						// assigned only on this branch.
						if (result == 1) {
							data = (GetPingGuInfo.Response) resp;
							// data must be set before setValues runs, because every value it
							// writes is read through data.getMemPingGuBean().
							setValues();
							stopBar();
						} else {
							stopBar();
							ToastUtil.showErrorNet(Member_PingGuDeActivity.this);
						}
					}
				});
		getpgi.execute();
	}

	// 给控件配置数据
	public void setValues() {
		// Everything runs inside one try, so a single missing value stops all later steps. An
		// image list of four entries throws at get(4): car5, car6 and all text fields stay unset,
		// and the exception is only printed.
		try {
			ImageDownloader bitmapDL = new ImageDownloader(true);
			// Image n of the response goes to button carN, with drawable car_imgN passed
			// alongside. All six calls share one ImageDownloader and the same 65, 65, 0 arguments.
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(0), car1,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img1), 65, 65, 0);
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(1), car2,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img2), 65, 65, 0);
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(2), car3,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img3), 65, 65, 0);
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(3), car4,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img4), 65, 65, 0);
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(4), car5,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img5), 65, 65, 0);
			bitmapDL.download(data.getMemPingGuBean().getImgs().get(5), car6,
					Member_PingGuDeActivity.this.getResources().getDrawable(R.drawable.car_img6), 65, 65, 0);
			pinggu_tv1.setText(data.getMemPingGuBean().getCartype());
			pinggu_tv2.setText(data.getMemPingGuBean().getBuytime());
			pinggu_tv3.setText(data.getMemPingGuBean().getBuymoney());
			pinggu_tv4.setText(data.getMemPingGuBean().getContent());
			pinggu_car_price.setText(data.getMemPingGuBean().getPrice());
			// After filling, the four text fields are set non-focusable; pinggu_car_price is left
			// as it is.
			pinggu_tv1.setFocusable(false);
			pinggu_tv2.setFocusable(false);
			pinggu_tv3.setFocusable(false);
			pinggu_tv4.setFocusable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
