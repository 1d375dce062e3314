/*
 * Holds a sub-device's serial and model type, mapped by fastjson to the JSON keys SubSN and
 * ModelType through the annotated getters and setters.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.alibaba.fastjson.annotation.JSONField;

public class TimingSubDevice {
    private String SubSN;
    private int ModelType;

    @JSONField(name = "SubSN")
    public String getSubSN() {
        return SubSN;
    }

    @JSONField(name = "SubSN")
    public void setSubSN(String subSN) {
        SubSN = subSN;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return ModelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        ModelType = modelType;
    }
}
