package com.smarthome.module.linkcenter.state;

/**
 * The sub-device that is open now: the hub list and the main list set its sub SN and model value
 * before they start its page, and the sub-device pages and their beans read them back.
 */
public class LinkCenterState {
    private static LinkCenterState instance;

    private String sn;
    /**
     * The full model value of the sub-device (its type is modelType >> 16).
     */
    private int modelType;

    private LinkCenterState() {
    }

    public static synchronized LinkCenterState getInstance() {
        if (instance == null) {
            instance = new LinkCenterState();
        }
        return instance;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }
}
