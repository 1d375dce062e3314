package com.smarthome.module.linkcenter.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;

/**
 * setFunc accepts any string. These four constants are not enforced, and Ordinal defaults to 0.
 */
public class DeleteItem {
    public static final String TIMING = "LinkCenterSuper.Timing";
    public static final String SCENARIO = "LinkCenterSuper.Scenario";
    public static final String LINKAGE = "LinkCenterSuper.Linkage";
    public static final String DEFENCE = "LinkCenterSuper.Defence";

    private String Func;
    private int Ordinal;

    @O00000Oo_2(name = "Func")
    public String getFunc() {
        return Func;

    }

    @O00000Oo_2(name = "Func")
    public void setFunc(String func) {
        Func = func;
    }

    @O00000Oo_2(name = "Ordinal")
    public int getOrdinal() {
        return Ordinal;
    }

    @O00000Oo_2(name = "Ordinal")
    public void setOrdinal(int ordinal) {
        Ordinal = ordinal;
    }
}
