package com.evmeto.logupload.model;

import java.io.Serializable;

/**
 * The device's hardware: board, brand, model and CPU. The whole bean is serialized into one UploadBean field.
 */
public class HardwareBean implements Serializable {

    private String board;
    private String brand;
    private String model;
    private String cpu;

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }
}
