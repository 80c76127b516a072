package com.mitavo.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚动轮适配器接口
 *
 */
public interface WheelViewAdapter {
	
    /**
     * 获取项目数
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 根据索引获取项目元素
     * @param index 索引
     * @param cachedView 缓存的View
     * @param parent 父控件
     * @return 项目元素视图
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 获取空项元素
     * @param cachedView 缓存的View
     * @param parent 父控件
     * @return 空项元素视图
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * 注册数据改变监听器
     * @param observer 用于监听的数据控制器
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据改变监听器
     * @param observer 用于监听的数据控制器
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
