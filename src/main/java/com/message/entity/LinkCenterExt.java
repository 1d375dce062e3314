package com.message.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Fields parsed from an alarm's ExtInfo. Each JSONField name is the JSON key, so "MsgType" fills
 * msgType and "SubSn" fills subSn. modelType stays 0 if its setter is never called.
 */
public class LinkCenterExt {

    private String msgType;
    private String msg;
    private String subSn;
    private int modelType;

    @JSONField(name = "MsgType")
    public String getMsgType() {
        return msgType;
    }

    @JSONField(name = "MsgType")
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @JSONField(name = "Msg")
    public String getMsg() {
        return msg;
    }

    @JSONField(name = "Msg")
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @JSONField(name = "SubSn")
    public String getSubSn() {
        return subSn;
    }

    @JSONField(name = "SubSn")
    public void setSubSn(String subSn) {
        this.subSn = subSn;
    }

    @JSONField(name = "ModelType")
    public int getModelType() {
        return modelType;
    }

    @JSONField(name = "ModelType")
    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

}
