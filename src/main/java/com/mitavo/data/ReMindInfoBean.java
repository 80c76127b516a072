/*
 * Holds reminder counts for fourteen categories as ints, each starting at 0, and folds them into
 * five group totals. getOne through getFive compute their results from the category counts on each
 * call, so a total always reflects the latest setter calls. Each category counter belongs to
 * exactly one group: eight content counts in the first, knowledge, yuyue and baoxian alone in the
 * second to fourth, and integral, assess and feedback in the fifth.
 */
package com.mitavo.data;

public class ReMindInfoBean {

    private String key;
    private int one;
    private int two;
    private int three;
    private int four;
    private int five;
    private int newsdata = 0;// 最新资讯
    private int car_typedata = 0;// 车型速递
    private int sparesdata = 0;// 配件超市
    private int monthlydata = 0;// 月刊
    private int activitydata = 0;// 活动资讯
    private int trial_cardata = 0;// 试驾车
    private int activityuser = 0;// 我发起的活动
    private int trial_caruser = 0;// 我发起的试驾车
    private int knowledge = 0;// 车知识问答
    private int integral = 0;// 我的积分
    private int assess = 0;// 我的评价
    private int feedback = 0;// 我的反馈
    private int yuyue = 0;// 预约提醒
    private int baoxian = 0;// 保险提醒

    /**
     * Adds the eight content counts: newsdata, car_typedata, sparesdata, monthlydata,
     * activitydata, trial_cardata, activityuser and trial_caruser. For example, 3 news, 2 monthly
     * and 1 trial-car count with the rest at 0 give 6. Int addition wraps silently past
     * Integer.MAX_VALUE, and a negative count set through a setter lowers the total.
     */
    public int getOne() {
        return newsdata + car_typedata + sparesdata + monthlydata + activitydata + trial_cardata
                + activityuser + trial_caruser;
    }

    /**
     * getTwo, getThree and getFour each return one count unchanged: knowledge, yuyue and baoxian
     * in turn.
     */
    public int getTwo() {
        return knowledge;
    }

    public int getThree() {
        return yuyue;
    }

    public int getFour() {
        return baoxian;
    }

    /**
     * Adds integral, assess and feedback; for example 4, 0 and 1 give 5. None of these three
     * counts appears in getOne, so no count is added into two totals.
     */
    public int getFive() {
        return integral + assess + feedback;
    }

    public String getKey() {
        return key;
    }

    /**
     * key is only stored and returned; it takes no part in any total.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public int getNewsdata() {
        return newsdata;
    }
    
    public void setNewsdata(int newsdata) {
        this.newsdata = newsdata;
    }

    public int getCar_typedata() {
        return car_typedata;
    }

    public void setCar_typedata(int car_typedata) {
        this.car_typedata = car_typedata;
    }

    public int getSparesdata() {
        return sparesdata;
    }

    public void setSparesdata(int sparesdata) {
        this.sparesdata = sparesdata;
    }

    public int getMonthlydata() {
        return monthlydata;
    }

    public void setMonthlydata(int monthlydata) {
        this.monthlydata = monthlydata;
    }

    public int getActivitydata() {
        return activitydata;
    }

    public void setActivitydata(int activitydata) {
        this.activitydata = activitydata;
    }

    public int getTrial_cardata() {
        return trial_cardata;
    }

    public void setTrial_cardata(int trial_cardata) {
        this.trial_cardata = trial_cardata;
    }

    public int getActivityuser() {
        return activityuser;
    }

    public void setActivityuser(int activityuser) {
        this.activityuser = activityuser;
    }

    public int getTrial_caruser() {
        return trial_caruser;
    }

    public void setTrial_caruser(int trial_caruser) {
        this.trial_caruser = trial_caruser;
    }

    public int getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(int knowledge) {
        this.knowledge = knowledge;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public int getAssess() {
        return assess;
    }

    public void setAssess(int assess) {
        this.assess = assess;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getYuyue() {
        return yuyue;
    }

    public void setYuyue(int yuyue) {
        this.yuyue = yuyue;
    }

    public int getBaoxian() {
        return baoxian;
    }

    public void setBaoxian(int baoxian) {
        this.baoxian = baoxian;
    }

    /**
     * Prints key and the fourteen counts, but not the five group totals.
     */
    @Override
    public String toString() {
        return "ReMindInfoBean [key=" + key + ", newsdata=" + newsdata + ", car_typedata="
                + car_typedata + ", sparesdata=" + sparesdata + ", monthlydata=" + monthlydata
                + ", activitydata=" + activitydata + ", trial_cardata=" + trial_cardata
                + ", activityuser=" + activityuser + ", trial_caruser=" + trial_caruser
                + ", knowledge=" + knowledge + ", integral=" + integral + ", assess=" + assess
                + ", feedback=" + feedback + ", yuyue=" + yuyue + ", baoxian=" + baoxian + "]";
    }


}
