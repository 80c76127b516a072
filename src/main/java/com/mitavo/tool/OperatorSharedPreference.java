/*
 * Stores and reads string values in the private preferences file named Mitavo.
 */
package com.mitavo.tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写 SharedPreferences "Mitavo"，键为 MitaVo 中的常量
 */
public class OperatorSharedPreference {
	private SharedPreferences sharedPreferences;

	public OperatorSharedPreference(Context context) {
		sharedPreferences = context.getSharedPreferences("Mitavo",
				Context.MODE_PRIVATE);
	}

	public void writeToShared(String key, String value) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is on disk before the method returns. Its
		// boolean result is not checked.
		editor.commit();
	}

	/**
	 * 没有该键时返回""，调用者会对结果trim()
	 */
	public String readFromShared(String key) {
		return sharedPreferences.getString(key, "");
	}
}
