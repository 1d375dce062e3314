/*
 * Request for adding or modifying a sub-device. It reuses the delete request's SN field, adds
 * encryption type, password, user name and login type under their own JSON keys, and overrides
 * getCmdName so the command becomes LinkCenter.SubdevAdd.
 */
package com.smarthome.module.linkcenter.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkCenterDevAdd extends LinkCenterDevDel {
    /**
     * Values for type, which is kept out of the JSON. A new request starts as BIND until setType
     * changes it.
     */
    public static final int BIND = 0;
    public static final int MODIFY = 1;

    private String encryptType;
    private String passWord;
    private String userName;
    private String loginType;
    private int type = BIND;

    public static final String ADD_NAME = "LinkCenter.SubdevAdd";

    public LinkCenterDevAdd() {
    }

    public LinkCenterDevAdd(String SN) {
        super(SN);
    }

    @JSONField(name = "EncryptType")
    public String getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    @JSONField(name = "PassWord")
    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    @JSONField(name = "UserName")
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JSONField(name = "LoginType")
    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Made public here and excluded from the body, so callers can read the command name without it
     * being written into the payload.
     */
    @JSONField(serialize = false)
    @Override
    public String getCmdName() {
        return ADD_NAME;
    }

    @JSONField(serialize = false)
    public int getType() {
        return type;
    }

    @JSONField(serialize = false)
    public void setType(int type) {
        this.type = type;
    }
}
