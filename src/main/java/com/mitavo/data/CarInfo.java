/*
 * Serializable holder for one vehicle's identifying values (plate number, vehicle type, frame
 * number, a carCord value and engine number), all kept as strings that are stored and returned
 * unchanged.
 */
package com.mitavo.data;

import java.io.Serializable;

public class CarInfo implements Serializable {
    /**
     * 车辆信息类
     * 
     */
    private static final long serialVersionUID = 1L;
    String carNumber;// 车牌号
    String chezhongM;// 车种
    String chejiaH;// 车架号
    String carCord;
    String fadongjiH;// 发动机号

    public CarInfo() {
    }

    /**
     * Stores each argument with no checks, so null or empty strings pass straight through. carCord
     * is the fourth argument, between frame number and engine number.
     */
    public CarInfo(String carNumber, String chezhongM, String chejiaH, String carCord,
            String fadongjiH) {
        super();
        this.carNumber = carNumber;
        this.chezhongM = chezhongM;
        this.chejiaH = chejiaH;
        this.carCord = carCord;
        this.fadongjiH = fadongjiH;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getChezhongM() {
        return chezhongM;
    }

    public void setChezhongM(String chezhongM) {
        this.chezhongM = chezhongM;
    }

    public String getChejiaH() {
        return chejiaH;
    }

    public void setChejiaH(String chejiaH) {
        this.chejiaH = chejiaH;
    }

    public String getCarCord() {
        return carCord;
    }

    public void setCarCord(String carCord) {
        this.carCord = carCord;
    }

    public String getFadongjiH() {
        return fadongjiH;
    }

    public void setFadongjiH(String fadongjiH) {
        this.fadongjiH = fadongjiH;
    }

    /**
     * Null fields print as the word null.
     */
    @Override
    public String toString() {
        return "CarInfo [carNumber=" + carNumber + ", chezhongM=" + chezhongM + ", chejiaH="
                + chejiaH + ", carCord=" + carCord + ", fadongjiH=" + fadongjiH + "]";
    }

}
