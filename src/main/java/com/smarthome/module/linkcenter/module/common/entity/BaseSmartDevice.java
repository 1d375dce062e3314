package com.smarthome.module.linkcenter.module.common.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * 类名：BaseSmartDevice
 * 用途：关于智能设备的基本属性
 */
public abstract class BaseSmartDevice extends BaseDevice{
    protected int ModelType;//设备类型
    protected String SubSN;

    @O00000Oo_2(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    public void setModelType(int modelType) {
        ModelType = modelType;
    }

    @O00000Oo_2(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    public void setSubSN(String subSN) {
        SubSN = subSN;
    }


    /**
     * Copies values from dev into this object. The parameter is a plain Object, so each subclass
     * has to check and cast it itself.
     */
    public abstract void cloneValue(Object dev);
}
