package com.mitavo.view.wheel;

/**
 * 滚动值改变事件
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始
     * @param wheel 滚动轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束
     * @param wheel 滚动轮
     */
    void onScrollingFinished(WheelView wheel);
}
