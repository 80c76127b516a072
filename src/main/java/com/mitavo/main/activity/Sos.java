/*
 * Shows this device's position on a Baidu MapView and offers a button into SosPhotocarActivity.
 * onCreate wires the buttons and calls dingwei, which first shows the last known fix and then
 * subscribes this activity to GPS updates. Every fix goes through onLocationChanged, which writes
 * the shared strings MitaVo.pos_x, pos_y and pos_z and redraws a single marker. onDestroy
 * unsubscribes, so no fix reaches the activity after it is gone.
 */
package com.mitavo.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.mitavo.child.activity.SosPhotocarActivity;
import com.mitavo.init.MitaVo;
import com.mitavo.mitavo.R;
import com.mitavo.mitavo.ShowPopWindow;
import com.mitavo.tool.ImageOverlay_Class;

/**
 * 救援服务：在地图上定位本机，记下纬度、经度、海拔（MitaVo.pos_x、pos_y、pos_z），拍照求救
 */
public class Sos extends Activity implements View.OnClickListener, LocationListener {
	TextView info_toptitle;
	ImageButton sos_dingwei_btn, sos_photo_btn;
	MapView mapView;
	LocationManager locationManager;
	ShowPopWindow showPopWindow;
	private ImageButton jianjie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_activity);
		mapView = (MapView) findViewById(R.id.mapview);
		sos_dingwei_btn = (ImageButton) findViewById(R.id.sos_dingwei_btn);
		sos_photo_btn = (ImageButton) findViewById(R.id.sos_photo_btn);
		info_toptitle = (TextView) findViewById(R.id.info_top_title);
		jianjie = (ImageButton) findViewById(R.id.jianjie);
		showPopWindow = new ShowPopWindow(this);
		sos_dingwei_btn.setOnClickListener(this);
		sos_photo_btn.setOnClickListener(this);
		//应用介绍
		jianjie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow.initPopwindow(info_toptitle.getText().toString());
				showPopWindow.show(jianjie);
			}
		});
		locationManager = (LocationManager) getApplicationContext().getSystemService(
				Context.LOCATION_SERVICE);
		dingwei();
	}

	/**
	 * 定位：先用最近一次的位置，再等GPS的新位置
	 */
	private void dingwei() {
		// GPS is tried first, and the network provider only when GPS has no cached fix. The cached
		// fix may be old, but it lets the map show a position before a fresh GPS fix arrives.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location != null) {
			onLocationChanged(location);
		} else {
			Toast.makeText(this, "正在定位，请稍后...", 10).show();
		}
		// Asks for GPS fixes with a minimum interval of 5000 ms and a minimum move of 10 m.
		// Pressing the locate button calls this again with the same listener, and the platform
		// replaces the earlier request instead of adding a second one.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
	}

	@Override
	public void onLocationChanged(Location location) {
		MitaVo.pos_x = String.valueOf(location.getLatitude());
		MitaVo.pos_y = String.valueOf(location.getLongitude());
		MitaVo.pos_z = String.valueOf(location.getAltitude());
		// GeoPoint takes whole microdegrees, so a latitude of 31.2304 becomes 31230400. The cast
		// drops any fraction below one microdegree.
		GeoPoint point = new GeoPoint((int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		mapView.getController().setCenter(point);
		// Clearing first keeps exactly one marker, placed at the newest point.
		mapView.getOverlays().clear();
		mapView.getOverlays().add(new ImageOverlay_Class(
				BitmapFactory.decodeResource(getResources(), R.drawable.map), point));
		mapView.invalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sos_dingwei_btn:
			dingwei();
			break;
		case R.id.sos_photo_btn:
			startActivity(new Intent(getApplicationContext(), SosPhotocarActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops GPS callbacks from reaching a destroyed
		// activity and its MapView.
		locationManager.removeUpdates(this);
		showPopWindow.onDestroy();
		super.onDestroy();
	}

}
