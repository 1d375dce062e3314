/*
 * One entry of a delete request. Func names which kind of item to remove, and Ordinal picks which
 * item of that kind.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class DeleteItem {
    /**
     * Values for Func. For example, Func = DEFENCE with Ordinal = 2 serializes as Func
     * "LinkCenterSuper.Defence" and Ordinal 2.
     */
    public static final String TIMING = "LinkCenterSuper.Timing";
    public static final String SCENARIO = "LinkCenterSuper.Scenario";
    public static final String LINKAGE = "LinkCenterSuper.Linkage";
    public static final String DEFENCE = "LinkCenterSuper.Defence";

    private String Func;
    private int Ordinal;

    @JSONField(name = "Func")
    public String getFunc() {
        return Func;

    }

    @JSONField(name = "Func")
    public void setFunc(String func) {
        Func = func;
    }

    @JSONField(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @JSONField(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }
}
