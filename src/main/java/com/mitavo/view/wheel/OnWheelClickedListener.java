package com.mitavo.view.wheel;

/**
 * 页面点击事件
 */
public interface OnWheelClickedListener {
    /**
     * 点击滚动轮内容
     * @param wheel 滚动轮
     * @param itemIndex 点击内容索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
