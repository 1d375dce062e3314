/*
 * Builds one set request to the IR blaster. Each remote in the list is sent under the
 * Remote.AutoSend key of a LinkCenter.Status command and carries either an IR code to fire or
 * "add" to save that remote. setJSONStr builds the body itself from the session id, the command
 * name and that one key.
 */
package com.smarthome.module.linkcenter.module.infrared.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.smarthome.base.JsonConfigRequest;
import com.smarthome.util.JsonRequestBuilder;

import java.util.List;

/**
 * 发往红外转发器的指令：红外码(测试、空调按键)或 "add"(保存遥控)，
 * 与其他子设备的控制一样以 LinkCenter.Status 设置，数据在 Remote.AutoSend 下
 */
public class InfraredMatchSend extends JsonConfigRequest {
    private List<VirtualRemote> mRemoteList;

    public InfraredMatchSend() {
    }

    public InfraredMatchSend(String sn) {
        super(sn);
    }

    @JSONField(name = "Remote.AutoSend")
    public List<VirtualRemote> getRemoteList() {
        return mRemoteList;
    }

    @JSONField(name = "Remote.AutoSend")
    public void setRemoteList(List<VirtualRemote> list) {
        mRemoteList = list;
    }

    @Override
    protected String getCmdName() {
        return "LinkCenter.Status";
    }

    @Override
    protected String setJSONStr() {
        // The list is passed to JsonRequestBuilder exactly as set, including when it was never set
        // and is still null.
        return JsonRequestBuilder.buildJsonWithKey(getSessionID(), getCmdName(), "Remote.AutoSend", getRemoteList());
    }
}
