/*
 * Holds a login-mode change as one of four int codes, or -1 when created without a type.
 */
package com.module.mainpage.maindevlist.entity;

public class UserLoginChange {

    public static final int LOGIN_BY_INTENTT = 1;
    public static final int LOGIN_BY_LOCAL = 2;
    public static final int LOGIN_BY_AP = 3;
    public static final int LOGIN_EXIT = 4;

    /**
     * The no-argument constructor keeps this at -1 until setLoginType is called.
     */
    private int mLoginType = -1;

    public UserLoginChange() {

    }

    public UserLoginChange(int loginType) {
        this.mLoginType = loginType;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public void setLoginType(int type) {
        this.mLoginType = type;
    }

}
