/*
 * Serializable carrier for the same fourteen categories as the reminder count bean, but as
 * strings, each starting as "0". Values are held unparsed, so a caller turning them into numbers
 * must handle null, empty or non-numeric text, which makes Integer.parseInt throw. With no
 * serialVersionUID declared, Java derives one from the class structure, so changing its members
 * changes that id and earlier serialized copies no longer deserialize.
 */
package com.mitavo.data;

import java.io.Serializable;

/**
 * 更新信息
 */
public class UpdataInfor implements Serializable {

    /**
     * The "0" defaults mean an instance built with the no-argument constructor reports zero for
     * every category until a setter changes it.
     */
    String newsdata = "0";
    String car_typedata = "0";
    String sparesdata = "0";
    String monthlydata = "0";
    String activitydata = "0";
    String trial_cardata = "0";
    String activityuser = "0";
    String trial_caruser = "0";
    String knowledge = "0";
    String integral = "0";
    String assess = "0";
    String feedback = "0";
    String yuyue = "0";
    String baoxian = "0";

    public UpdataInfor() {

    }

    /**
     * Assigns all fourteen arguments in declaration order with baoxian last, even though its
     * accessors come first in the class. A null argument replaces the "0" default.
     */
    public UpdataInfor(String newsdata, String car_typedata, String sparesdata, String monthlydata,
            String activitydata, String trial_cardata, String activityuser, String trial_caruser,
            String knowledge, String integral, String assess, String feedback, String yuyue,
            String baoxian) {
        super();
        this.newsdata = newsdata;
        this.car_typedata = car_typedata;
        this.sparesdata = sparesdata;
        this.monthlydata = monthlydata;
        this.activitydata = activitydata;
        this.trial_cardata = trial_cardata;
        this.activityuser = activityuser;
        this.trial_caruser = trial_caruser;
        this.knowledge = knowledge;
        this.integral = integral;
        this.assess = assess;
        this.feedback = feedback;
        this.yuyue = yuyue;
        this.baoxian = baoxian;
    }

    public String getBaoxian() {
        return baoxian;
    }

    public void setBaoxian(String baoxian) {
        this.baoxian = baoxian;
    }

    public String getNewsdata() {
        return newsdata;
    }

    public void setNewsdata(String newsdata) {
        this.newsdata = newsdata;
    }

    public String getCar_typedata() {
        return car_typedata;
    }

    public void setCar_typedata(String car_typedata) {
        this.car_typedata = car_typedata;
    }

    public String getSparesdata() {
        return sparesdata;
    }

    public void setSparesdata(String sparesdata) {
        this.sparesdata = sparesdata;
    }

    public String getMonthlydata() {
        return monthlydata;
    }

    public void setMonthlydata(String monthlydata) {
        this.monthlydata = monthlydata;
    }

    public String getActivitydata() {
        return activitydata;
    }

    public void setActivitydata(String activitydata) {
        this.activitydata = activitydata;
    }

    public String getTrial_cardata() {
        return trial_cardata;
    }

    public void setTrial_cardata(String trial_cardata) {
        this.trial_cardata = trial_cardata;
    }

    public String getActivityuser() {
        return activityuser;
    }

    public void setActivityuser(String activityuser) {
        this.activityuser = activityuser;
    }

    public String getTrial_caruser() {
        return trial_caruser;
    }

    public void setTrial_caruser(String trial_caruser) {
        this.trial_caruser = trial_caruser;
    }

    public String getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getYuyue() {
        return yuyue;
    }

    public void setYuyue(String yuyue) {
        this.yuyue = yuyue;
    }

    /**
     * Prints all fourteen fields in declaration order, with baoxian last.
     */
    @Override
    public String toString() {
        return "UpdataInfor [newsdata=" + newsdata + ", car_typedata=" + car_typedata
                + ", sparesdata=" + sparesdata + ", monthlydata=" + monthlydata
                + ", activitydata=" + activitydata + ", trial_cardata=" + trial_cardata
                + ", activityuser=" + activityuser + ", trial_caruser=" + trial_caruser
                + ", knowledge=" + knowledge + ", integral=" + integral + ", assess=" + assess
                + ", feedback=" + feedback + ", yuyue=" + yuyue + ", baoxian=" + baoxian + "]";
    }
}
