/*
 * Lets the user share text, with an optional image, to Sina Weibo, or by SMS, through a chooser
 * dialog shown as soon as the object is constructed. Type 3 adds an SMS option to the dialog;
 * every other type offers only Sina and cancel. shareSina posts through UMSnsService when Sina is
 * already authorized, otherwise it runs OAuth first and posts in the callback. Toasts report
 * success, a "repeated" error and any other failure.
 */
package com.mitavo.child.activity.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.mitavo.mitavo.R;
import com.umeng.api.exp.UMSNSException;
import com.umeng.api.sns.UMSnsService;

public class WeiboShare {

	private int type;// 3 also offers sharing by SMS
	/**
	 * Prefix put before the content in every Sina post.
	 */
	private String title = "@示例车行   ";
	private String content;
	private Context mContext;
	private Resources mResources;
	private byte[] pic;
	private boolean flag = true;

	public WeiboShare(Context context,int mtype, String mcontent, byte[] mpic) {
		mContext = context;
		content = mcontent;
		mResources = mContext.getResources();
		pic = mpic;
		type=mtype;
		// The dialog is shown from the constructor, so the context must be able to show dialogs
		// and construction must happen on the UI thread.
		getShare();
	}

	public void getShare() {

		if(type==3){
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
			builder.setItems(new String[] { "分享到新浪微博", "短信", "取消" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Item indexes match the array above: 0 posts to Sina, 1 opens SMS, 2
							// only dismisses.
							switch (which) {
							case 0:
								shareSina();
								dialog.dismiss();
								break;
							case 1:
								sendSMS();
								dialog.dismiss();
								break;
							case 2:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					}).create().show();
		}else{
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					new ContextThemeWrapper(mContext, R.style.AlertDialogCustom));
			builder.setItems(new String[] {"分享到新浪微博", "取消" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Without the SMS item, index 1 is cancel.
							switch (which) {
							case 0:
								shareSina();
								dialog.dismiss();
								break;
							case 1:
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					}).create().show();
		}
	}

	public void shareSina() {
		if (UMSnsService.isAuthorized(mContext, UMSnsService.SHARE_TO.SINA)) {
			try {
				// An image is attached only when pic is non-null and non-empty; a zero-length
				// array posts text only.
				if (pic!=null&&pic.length>0) {
					UMSnsService.update(mContext, UMSnsService.SHARE_TO.SINA,
							title + content, pic);
				} else {
					UMSnsService.update(mContext, UMSnsService.SHARE_TO.SINA,
							title + content);
				}
				Toast.makeText(mContext, "新浪微博分享成功", Toast.LENGTH_SHORT).show();
			} catch (UMSNSException e) {
				 System.out.println("1e.getErrorCode()="+e.getErrorCode());
				 System.out.println("1e.e.getLocalizedMessage()="+e.getLocalizedMessage());
				 System.out.println("1e.getMessage()="+e.getMessage());
				// An error whose message is "repeated" gets its own toast; any other error gets
				// the generic failure toast.
				if (e.getLocalizedMessage().equalsIgnoreCase("repeated")) {			
				Toast.makeText(mContext,
				"微博分享重复，导致分享失败", Toast.LENGTH_SHORT).show();
				} else {
				Toast.makeText(mContext, "新浪微博分享失败", Toast.LENGTH_SHORT).show();
				}				
				e.printStackTrace();
			}
		} else {
			// Authorization first, then the same post-and-toast steps as the authorized branch;
			// onError is empty, so a failed authorization shows nothing.
			UMSnsService.OauthCallbackListener sinaListener = new UMSnsService.OauthCallbackListener() {
				public void onComplete(Bundle value, UMSnsService.SHARE_TO platform) {
					// 发布信息给授权的社交平台
					try {
						if (pic!=null&&pic.length>0) {
							UMSnsService.update(mContext, UMSnsService.SHARE_TO.SINA,
									title + content, pic);
						} else {
							UMSnsService.update(mContext, UMSnsService.SHARE_TO.SINA,
									title + content);
						}
						Toast.makeText(mContext, "新浪微博分享成功", Toast.LENGTH_SHORT).show();
					} catch (UMSNSException e) {
						if (e.getLocalizedMessage().equalsIgnoreCase(
								"repeated")) {			
							Toast.makeText(mContext,
							"微博分享重复，导致分享失败", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "新浪微博分享失败", Toast.LENGTH_SHORT)
									.show();
						}						
						e.printStackTrace();
					}
				}

				public void onError(UMSNSException e, UMSnsService.SHARE_TO platform) {
				}
			};
			UMSnsService.oauthSina(mContext, sinaListener);
		}
	}

	public void sendSMS() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.putExtra("sms_body", content);
		// The MMS/SMS type targets the messaging app, which prefills the body from the "sms_body"
		// extra.
		it.setType("vnd.android-dir/mms-sms");
		mContext.startActivity(it);
	}

}
