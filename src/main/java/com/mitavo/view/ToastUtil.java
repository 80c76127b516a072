/*
 * Static helpers that each show a short Toast: one with the caller's text, and two with fixed
 * messages for no network and for no records.
 */
package com.mitavo.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	/**
	 * 显示提示文本
	 * @param context
	 * @param text 文子
	 */
	public static void showToastText(Context context , String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 当没有网络的时候，显示此提示信息
	 * @param context
	 */
	public static void showErrorNet(Context context) {
		Toast toast = Toast.makeText(context, "没有网络连接，请稍后再试！", Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * 没有记录时显示此提示信息
	 * @param context
	 */
	public static void showError(Context context) {
		Toast toast = Toast.makeText(context, "没有记录", Toast.LENGTH_SHORT);
		toast.show();
	}
}
