/*
 * Vertical wheel that always shows three rows: the selected item and one neighbour on each side.
 * The rows are rebuilt from the adapter whenever the adapter or the selection changes. It takes
 * every touch away from its rows. On release it moves by the drag distance counted in row heights,
 * or, for a tap, toward the tapped neighbour, and then tells the changing listeners.
 */
package com.mitavo.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.mitavo.mitavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动轮：显示当前项及其上下各一项，上下拖动或点击上下项切换当前项
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private float downY;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.wheel_bg);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，超出范围的索引不处理
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		// Needs an adapter set first. An unchanged index also returns, so listeners hear only real
		// changes.
		if (index < 0 || index >= viewAdapter.getItemsCount()
				|| index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuild();
		// Iterating over a copy lets a listener register listeners without breaking the loop.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		int count = viewAdapter.getItemsCount();
		// A shorter adapter clamps the selection here without notifying listeners; an empty one
		// leaves 0.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		// With three visible rows this runs from currentItem - 1 to currentItem + 1. Slots off
		// either end get the adapter's empty item, or a bare View, so three equal-weight rows
		// always remain.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item == null) {
				item = new View(getContext());
			}
			if (i == currentItem) {
				item.setBackgroundResource(R.drawable.wheel_val);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Always intercepting keeps touches on the rows from being consumed by the row views, so
		// this view sees the whole gesture.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			// Each row is a third of the height, floored at 1 so a zero height cannot divide by
			// zero.
			float itemHeight = Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
			// Example: height 300, press at 250, release at 140 gives round(110 / 100) = 1 step
			// forward. For a tap, y 250 gives 2 - 1 = +1 and y 50 gives -1.
			int steps = Math.round((downY - event.getY()) / itemHeight);
			if (steps == 0) {
				// 点击上一项或下一项
				steps = (int) (event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
			}
			int count = viewAdapter.getItemsCount();
			// Clamped into 0..count-1. With no items this asks for 0, which setCurrentItem
			// ignores.
			setCurrentItem(Math.max(0, Math.min(count - 1, currentItem + steps)));
			return true;
		}
		return super.onTouchEvent(event);
	}
}
