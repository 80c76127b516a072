/*
 * Serializable record of one fuel entry with eight string fields, each null until set. It has only
 * the implicit constructor, so it is filled through setters alone. It does not override toString,
 * so logging it prints the default class name and hash.
 */
package com.mitavo.data;

import java.io.Serializable;

public class MemOilAddBean implements Serializable{

    /**
	 * 记录的bean
	 */
	private static final long serialVersionUID = 1L;
    // recodeTime": "记录时间"
    // "id": "记录id",
    // "xingshiLC": "行驶路程",或者用气量
    // "qiyouXH":"汽油号"
    // "price": "单价",
    // "addoil": "加油量",
    // "oilmeony": "油费",
    // "content": "内容"
    private String recodeTime;
    private String id;
    /**
     * Per the note above, this holds either distance driven or gas used, so readers must know from
     * context which one a record carries.
     */
    private String xingshiLC;
    private String qiyouXH;
    private String price;
    private String addoil;
    private String oilmeony;
    private String content;
    
    public String getRecodeTime() {
        return recodeTime;
    }
    
    public void setRecodeTime(String recodeTime) {
        this.recodeTime = recodeTime;
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getXingshiLC() {
        return xingshiLC;
    }
    
    public void setXingshiLC(String xingshiLC) {
        this.xingshiLC = xingshiLC;
    }
    
    public String getQiyouXH() {
        return qiyouXH;
    }
    
    public void setQiyouXH(String qiyouXH) {
        this.qiyouXH = qiyouXH;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddoil() {
        return addoil;
    }
    
    public void setAddoil(String addoil) {
        this.addoil = addoil;
    }
    
    public String getOilmeony() {
        return oilmeony;
    }
    
    public void setOilmeony(String oilmeony) {
        this.oilmeony = oilmeony;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
        
}
