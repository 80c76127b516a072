/*
 * Offers an application update described by a server reply, then downloads and installs it. The
 * constructor parses the reply and fixes the file path, and checkUpdateInfo asks the user.
 * showDownloadDialog shows a progress dialog and starts a worker thread that runs downloadApk.
 * That thread reports back only through mHandler, which updates the bar, dismisses the dialog and
 * calls installApk on the handler's thread. The cancel button and the worker loop share
 * interceptFlag.
 */
package com.mitavo.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitavo.mitavo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 软件更新：提示 do.php?do=an_version 返回的新版本，下载安装包后交给系统安装。
 * 返回格式：version=新版本号&url=安装包地址&show=更新说明
 */
public class UpdateManager {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String version = "";
	private String apkUrl = "";
	private String updateMsg = "";
	private String savePath;
	private String saveFileName;

	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private int progress;
	private boolean interceptFlag = false;

	/**
	 * Created without a Looper argument, the handler binds to the thread that constructs
	 * UpdateManager. That thread must therefore have a Looper, normally the UI thread, so that the
	 * dialog and toast calls here are allowed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgress.setProgress(progress);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAIL:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context, String reply) {
		this.mContext = context;
		// Each part is split at its first '=', so "show=a=b" gives updateMsg "a=b". Parts without
		// '=' and unknown keys are skipped, keys match in any case, and a later duplicate key
		// wins.
		for (String part : reply.split("&")) {
			int eq = part.indexOf("=");
			if (eq < 0) {
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			if (key.equalsIgnoreCase("version")) {
				version = value;
			} else if (key.equalsIgnoreCase("url")) {
				apkUrl = value;
			} else if (key.equalsIgnoreCase("show")) {
				updateMsg = value;
			}
		}
		savePath = Environment.getExternalStorageDirectory() + "/mitavo/update/";
		// For version 2.1 the file is mitavo_2.1.apk inside mitavo/update on external storage.
		saveFileName = savePath + "mitavo_" + version + ".apk";
	}

	// 提示有新版本
	public void checkUpdateInfo() {
		// Without a download address, no dialog appears at all.
		if (apkUrl.length() == 0) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage("发现新版本 " + version + "\n" + updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		// The download runs off the calling thread. mProgress and downloadDialog are assigned
		// above, before the thread starts, so the handler finds them set.
		new Thread() {
			public void run() {
				downloadApk();
			}
		}.start();
	}

	// 下载安装包
	private void downloadApk() {
		try {
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(apkUrl));
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				mHandler.sendEmptyMessage(DOWN_FAIL);
				return;
			}
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			new File(savePath).mkdirs();
			FileOutputStream fos = new FileOutputStream(new File(saveFileName));
			long count = 0;
			byte[] buf = new byte[1024];
			int numread;
			// The flag is checked before each read of up to 1024 bytes. A cancel therefore stops
			// the loop within one block and leaves the partial file on disk.
			while (!interceptFlag && (numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				// The percentage is computed in long so the multiplication cannot overflow: 500000
				// of 2000000 bytes gives 25. When the server sends no length, getContentLength is
				// negative and the bar stays at 0.
				progress = length > 0 ? (int) (count * 100 / length) : 0;
				mHandler.sendEmptyMessage(DOWN_UPDATE);
			}
			fos.close();
			is.close();
			// After a cancel, neither success nor failure is reported, because the cancel button
			// already dismissed the dialog.
			if (!interceptFlag) {
				mHandler.sendEmptyMessage(DOWN_OVER);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
		}
	}

	// 交给系统安装
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		// The flag is needed because mContext may not be an Activity. The package-archive MIME
		// type routes the file to the system installer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
