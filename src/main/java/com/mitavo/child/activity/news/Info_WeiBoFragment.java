/*
 * Shows a web page with JavaScript enabled, loaded from the weibo_address string resource, inside
 * a layout inflated from the grandparent activity's context. A progress bar starts in onCreate and
 * stops once the page finishes: onPageFinished sends message 291 to a handler on the main thread,
 * which calls stopBar.
 */
package com.mitavo.child.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitavo.activity.baseui.BaseActivity;
import com.mitavo.mitavo.R;

public class Info_WeiBoFragment extends BaseActivity {

	private View view;
	private WebView webView;
	private String BASE_WEIBO_URL;
	private Handler mHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The handler is built on the main thread, so stopBar always runs there whichever thread
		// sends 291.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 291:
					stopBar();
					break;
				}
				super.handleMessage(msg);
			}
		};
		super.onCreate(savedInstanceState);
		// Needs this activity to sit two parent levels deep; the layout is inflated with that
		// outer context.
		view = LayoutInflater.from(getParent().getParent()).inflate(
				R.layout.fragment_info_weibo, null);
		setContentView(view);
		startBar(getParent());
		BASE_WEIBO_URL = getResources().getString(R.string.weibo_address);
		webView = (WebView) findViewById(R.id.info_weibo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// The thread only posts loadUrl back to the UI thread; the UI thread is busy in onCreate,
		// so the load starts after onCreate returns and the WebViewClient below is already set.
		new Thread() {
			public void run() {
				Looper.prepare();
				runOnUiThread(new Runnable() { public void run() { webView.loadUrl(BASE_WEIBO_URL); } });
			};
		}.start();
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mHandler.sendEmptyMessage(291);
			}
		});
		webView.requestFocus();
	}

	@Override
	public void onDestroy() {
		try {
			webView.clearHistory();
			webView.clearView();
			webView = null;
			System.gc();
			System.out.println("微博死亡");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
