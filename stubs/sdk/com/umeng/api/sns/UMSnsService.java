// Stand-in for the Umeng share SDK (com.umeng.api.sns.UMSnsService), which no registry serves.
// Sign-in and sharing to Sina Weibo are outside services that are not rebuilt: sign-in succeeds
// at once, and each post is recorded in shared() instead of being sent. A post whose text was
// already posted fails with "repeated", as the callers expect.
package com.umeng.api.sns;

import android.content.Context;
import android.os.Bundle;

import com.umeng.api.exp.UMSNSException;

import java.util.ArrayList;
import java.util.List;

public class UMSnsService {

	public enum SHARE_TO {
		SINA
	}

	public interface OauthCallbackListener {
		void onComplete(Bundle value, SHARE_TO platform);

		void onError(UMSNSException e, SHARE_TO platform);
	}

	private static boolean authorized;
	private static final List<String> posts = new ArrayList<String>();

	public static synchronized boolean isAuthorized(Context context, SHARE_TO platform) {
		return authorized;
	}

	public static void oauthSina(Context context, OauthCallbackListener listener) {
		synchronized (UMSnsService.class) {
			authorized = true;
		}
		listener.onComplete(new Bundle(), SHARE_TO.SINA);
	}

	public static void update(Context context, SHARE_TO platform, String text) throws UMSNSException {
		update(context, platform, text, null);
	}

	public static synchronized void update(Context context, SHARE_TO platform, String text, byte[] pic)
			throws UMSNSException {
		String post = platform + ": " + text + (pic == null ? "" : " [picture " + pic.length + " bytes]");
		if (posts.contains(post)) {
			throw new UMSNSException("repeated");
		}
		posts.add(post);
	}

	/** What was posted, one line a post: network, text, and the picture's size if any. */
	public static synchronized List<String> shared() {
		return new ArrayList<String>(posts);
	}
}
