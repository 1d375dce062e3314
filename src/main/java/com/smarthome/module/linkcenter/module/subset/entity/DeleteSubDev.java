/*
 * Builds the delete command for one sub-device. setJSONStr combines the session ID, the command
 * name "LinkCenter.DelMatch" and the inherited sub-device serial mSubSN. The serial is wrapped in
 * a one-element array under the key "LinkCenter.SubSN".
 */
package com.smarthome.module.linkcenter.module.subset.entity;

import com.smarthome.module.linkcenter.base.LinkCenterCmdRequest;
import com.smarthome.util.JsonRequestBuilder;

public class DeleteSubDev extends LinkCenterCmdRequest {

    public DeleteSubDev() {
        super();
    }

    public DeleteSubDev(String sn) {
        super(sn);
    }

    @Override
    protected Object getExtraJsonObj() {
        // A null mSubSN still yields a one-element array, holding null.
        return new String[]{mSubSN};
    }

    @Override
    protected String getDataName() {
        return "LinkCenter.SubSN";
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.DelMatch";
    }

    @Override
    protected String setJSONStr() {
        return JsonRequestBuilder.buildJsonWithKey(getSessionID(), getCmdName(), getDataName(),
            getExtraJsonObj());
    }

    @Override
    public boolean isArray() {
        return true;
    }
}
