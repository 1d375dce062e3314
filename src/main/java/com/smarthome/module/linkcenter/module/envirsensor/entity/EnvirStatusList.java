package com.smarthome.module.linkcenter.module.envirsensor.entity;

import com.O000000o.O000000o.O000000o.O00000Oo_2;
import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;

import java.util.List;

/**
 * A "LinkCenter.Status" command. Its result list of EnvirSensor is held under that same name.
 */
public class EnvirStatusList extends LinkCenterCmdRequest {



    private List<EnvirSensor> mEnvirStatusLists;

    public EnvirStatusList(){
    }

    public EnvirStatusList(String subSn){
        super(subSn);
    }

    @O00000Oo_2(name = "LinkCenter.Status")
    public List<EnvirSensor> getEnvirStatusLists() {
        return mEnvirStatusLists;
    }

    @O00000Oo_2(name = "LinkCenter.Status")
    public void setEnvirStatusLists(List<EnvirSensor> mEnvirStatusLists) {
        this.mEnvirStatusLists = mEnvirStatusLists;
    }


    @Override
    @O00000Oo_2(O000o00 = false)
    protected Object getExtraJsonObj() {
        // The serial is wrapped in a one-element String array and sent under "LinkCenter.SubSN".
        // EnvirLinkageList uses a plain string under "SubSN".
        return new String[]{mSubSN};
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    public boolean isArray() {
        return true;
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @Override
    @O00000Oo_2(O000o00 = false)
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }
}
