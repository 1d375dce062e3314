// Stands in for the vendor's native device SDK: ids of the binary (struct) configs of
// FunSDK.DevGetConfig / DevSetConfig; an answer carries the id in MsgContent.arg3.
package com.lib;

public class ECONFIG {
    public static final int SYSINFO = 1;
    public static final int SYSNORMAL = 2;
    public static final int SYS_TIME = 3;
    public static final int CAMERA = 4;
    public static final int PARAM_EX = 5;
    public static final int OUT_MODE = 6;
    public static final int SYSENCODE_SIMPLIIFY = 7;
    public static final int ABILTY_ENCODE = 8;
    public static final int CFG_FISH_EYE_PARAM = 9;
    public static final int CFG_FbExtraStateCtrl = 10;
    public static final int DEFAULT = 11;
}
