/*
 * Gives activities a shared spinner progress dialog: startBar builds and shows a new dialog,
 * either on this activity or on a given context, and stopBar dismisses the most recently built
 * one.
 */
package com.mitavo.activity.baseui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class BaseActivity extends Activity {
	private ProgressDialog mpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	public void startBar() {
		Log.d("BaseActivity", "startBar");
		mpDialog = new ProgressDialog(BaseActivity.this);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("请稍候...");
		if (!mpDialog.isShowing()) {
			mpDialog.show();
		}
		Log.d("BaseActivity", "startBar-->" + mpDialog.isShowing());
	}

	public void startBar(Context ctx) {
		Log.d("BaseActivity", "startBar");
		// Passing the caller's context lets the dialog attach to a window other than this
		// activity's.
		mpDialog = new ProgressDialog(ctx);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("请稍候...");
		if (!mpDialog.isShowing()) {
			mpDialog.show();
		}
		Log.d("BaseActivity", "startBar-->" + mpDialog.isShowing());
	}

	public void stopBar() {
		Log.d("BaseActivity", "stopBar");
		// The null check covers stopBar being called before any startBar.
		if (mpDialog != null && mpDialog.isShowing()) {
			mpDialog.dismiss();
		}
	}
}
