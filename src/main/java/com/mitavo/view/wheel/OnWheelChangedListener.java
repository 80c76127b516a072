package com.mitavo.view.wheel;

/**
 * 页面元素改变事件
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel 滚动轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
