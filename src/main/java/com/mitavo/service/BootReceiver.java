/*
 * Runs on a broadcast, stores the device's ANDROID_ID under "deviceID" in the app's private
 * preferences, and then starts PushService.
 */
package com.mitavo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String mDeviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
		SharedPreferences mySharedPreferences = context
				.getSharedPreferences("Mitavo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("deviceID", mDeviceID);
		// commit() writes at once, so the ID is stored before the service starts and reads it.
		editor.commit();
		// 这里开启一个Service
		PushService.actionStart(context);
	}

}
