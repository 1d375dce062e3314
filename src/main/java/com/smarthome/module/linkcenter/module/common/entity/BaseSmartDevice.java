/*
 * Adds a model type and a sub serial number to the shared JSON device fields. Subclasses must copy
 * state from another object through cloneValue. Only the getters here carry explicit JSONField
 * names.
 */
package com.smarthome.module.linkcenter.module.common.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类名：BaseSmartDevice
 * 用途：关于智能设备的基本属性
 */
public abstract class BaseSmartDevice extends BaseDevice{
    protected int ModelType;//设备类型
    protected String SubSN;

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    public void setSubSN(String subSN) {
        SubSN = subSN;
    }


    /**
     * The argument is an untyped Object, so each subclass decides which source types it accepts
     * and how it casts them.
     */
    public abstract void cloneValue(Object dev);
}
