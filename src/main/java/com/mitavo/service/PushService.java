/*
 * Service that, each time it is started, reads deviceID from the Mitavo preferences into mDeviceID
 * and logs it.
 */
package com.mitavo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

/**
 * 推送服务。以 LoadingActivity 和 BootReceiver 保存的 deviceID 作为客户端标识。
 * The push server that it would stay connected to sends commands to devices and is not
 * rebuilt here: the service starts, reads its id and keeps running without a connection.
 */
public class PushService extends Service {
	public static final String TAG = "PushService";
	public static final String ACTION_START = "com.mitavo.service.PushService.START";
	private String mDeviceID;

	/**
	 * Puts ACTION_START on an explicit intent. onStartCommand does the same work whatever the
	 * action.
	 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, PushService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences prefs = getSharedPreferences("Mitavo", MODE_PRIVATE);
		mDeviceID = prefs.getString("deviceID", null);
		Log.d(TAG, "start, deviceID=" + mDeviceID);
		// START_STICKY asks the system to recreate the service after killing it. On that restart
		// the intent may be null, which this method never reads.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
