/*
 * Carries a login result as one value: a list position, a JSON string and a connection type, each
 * readable and replaceable through plain accessors.
 */
package com.module.mainpage.maindevlist.entity;

public class LoginResultWrapper {
    private int mPos;
    private String mJsonStr;
    private int mConnectType;

    /**
     * Stores the arguments as given, with no null or range checks.
     */
    public LoginResultWrapper(int pos, String jsonStr, int connectType) {
        this.mPos = pos;
        this.mJsonStr = jsonStr;
        this.mConnectType = connectType;
    }

    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        this.mPos = pos;
    }

    public String getJsonStr() {
        return mJsonStr;
    }

    public void setJsonStr(String json) {
        this.mJsonStr = json;
    }

    public int getConnectType() {
        return mConnectType;
    }

    public void setConnectType(int connectType) {
        this.mConnectType = connectType;
    }

}
