package com.mitavo.view.wheel;

/**
 * 滚动轮适配器接口 
 */
public interface WheelAdapter {
	
    /**
     * 获取适配器项目数
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 根据索引获取项目元素
     * @param index 索引
     * @return 项目元素（为空返回空字符串）
     */
    public String getItem(int index);
    
    /**
     * 获取最大长度
     * @return 最大长度（-1为未知）
     */
    public int getMaximumLength();
}
