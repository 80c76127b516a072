/*
 * Shows a help image in a popup. The constructor inflates the popup layout and sizes the image;
 * initPopwindow builds the PopupWindow once and picks the image for a tab name; show toggles the
 * popup below a given view. A click on the image or the surrounding layout dismisses it, and
 * onDestroy drops the window so a later initPopwindow builds a new one.
 */
package com.mitavo.mitavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

@SuppressWarnings("deprecation")
public class ShowPopWindow implements View.OnClickListener {

	private ViewGroup.LayoutParams layoutParams;
	private ImageButton exitButton;
	private PopupWindow pop;
	private RelativeLayout popLayout;
	private ImageView imageView;
	private Context context;

	private View view;

	public ShowPopWindow(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.popwindow, null);
		imageView = (ImageView) view.findViewById(R.id.showimage);
		// The height 180 is in raw pixels. Only width and height carry
		// over into the new RelativeLayout.LayoutParams.
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		layoutParams.height = 180;
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				layoutParams.width, layoutParams.height);
		imageView.setLayoutParams(lp);
		popLayout = (RelativeLayout) view.findViewById(R.id.pop);
		imageView.setOnClickListener(this);
		popLayout.setOnClickListener(this);
	}

	/**
	 * 初始化PopupWindow
	 */
	public void initPopwindow(String name) {
		// The window is built once and reused; later calls only swap the image.
		if (pop == null) {
			pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setOutsideTouchable(true);
			pop.setAnimationStyle(R.style.AnimationFade);
			pop.update();
		}
		// Names other than these four leave the previously set image in place.
		if (name.equalsIgnoreCase("行车手册")) {
			imageView.setImageResource(R.drawable.xingchepage);
		} else if (name.equalsIgnoreCase("在线预约")) {
			imageView.setImageResource(R.drawable.help3);
		} else if (name.equalsIgnoreCase("救援服务")) {
			imageView.setImageResource(R.drawable.help4);
		} else if (name.equalsIgnoreCase("会员中心")) {
			imageView.setImageResource(R.drawable.help5);
		}
		imageView.invalidate();
	}

	/**
	 * initPopwindow must run first, since pop is only created there and onDestroy sets it back to
	 * null.
	 */
	public void show(View v) {
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			pop.showAsDropDown(v);
		}
	}

	@Override
	public void onClick(View v) {
		pop.dismiss();
	}

	public void onDestroy() {
		if (pop != null) {
			pop.dismiss();
			pop = null;
		}
	}
}
