package com.message.entity;

import com.config.json.annotation.CmdField;

/**
 * Fields parsed from an alarm's ExtInfo. Each CmdField name is the JSON key, so "MsgType" fills
 * msgType and "SubSn" fills subSn. modelType stays 0 if its setter is never called.
 */
public class LinkCenterExt {

    private String msgType;
    private String msg;
    private String subSn;
    private int modelType;

    @CmdField(name = "MsgType")
    public String getMsgType() {
        return msgType;
    }

    @CmdField(name = "MsgType")
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @CmdField(name = "Msg")
    public String getMsg() {
        return msg;
    }

    @CmdField(name = "Msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @CmdField(name = "SubSn")
    public String getSubSn() {
        return subSn;
    }

    @CmdField(name = "SubSn")
    public void setSubSn(String subSn) {
        this.subSn = subSn;
    }

    @CmdField(name = "ModelType")
    public int getModelType() {
        return modelType;
    }

    @CmdField(name = "ModelType")
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

}
