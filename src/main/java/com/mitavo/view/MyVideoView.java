/*
 * VideoView that ignores the video's own size when measuring.
 */
package com.mitavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 启动页全屏播放的视频控件
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * getDefaultSize returns the offered size under EXACTLY or AT_MOST and 0 under UNSPECIFIED.
	 * The video is therefore stretched to whatever space the parent gives.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 铺满整个屏幕
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
	}
}
