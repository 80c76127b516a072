/*
 * Shows the rules page, loaded from the bundled asset huiyuan_rule.html into a WebView, with an
 * exit button that closes the screen. RegisterActivity opens it when its rules text is tapped.
 */
package com.mitavo.child.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.mitavo.mitavo.R;

public class ShouzeActivity extends Activity {

	ImageButton btn_exit;
	WebView shouze_webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouze_activity01);

		btn_exit = (ImageButton) findViewById(R.id.btn_exit);

		btn_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShouzeActivity.this.finish();
			}
		});
		shouze_webview = (WebView) findViewById(R.id.shouze_webview);
		shouze_webview.loadUrl("file:///android_asset/huiyuan_rule.html");
	}
}
