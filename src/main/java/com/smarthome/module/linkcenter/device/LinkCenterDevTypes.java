package com.smarthome.module.linkcenter.device;

import com.lib.FunSDK;

public class LinkCenterDevTypes {

    private static final int DEV_TYPE_SOCKET = 100;
    private static final int DEV_TYPE_REMOTE_CTRL = 101;
    private static final int DEV_TYPE_WALL_SWITCH_TOUCH = 102;
    private static final int DEV_TYPE_CURTAIN = 103;
    private static final int DEV_TYPE_LED_LIGHT = 104;
    private static final int DEV_TYPE_SMART_BUTTON = 105;
    private static final int DEV_TYPE_BLIGHT = 107;
    private static final int DEV_TYPE_DOOR_MAGNET = 110;
    private static final int DEV_TYPE_BODY_SENSOR = 111;
    private static final int DEV_TYPE_COMBUSTIBLE_GAS_SENSOR = 112;
    private static final int DEV_TYPE_ENVIRON_SENSOR = 113;
    private static final int DEV_TYPE_GAS_SENSOR = 114;
    private static final int DEV_TYPE_SMOKE_SENSOR = 115;

    public static boolean isValidType(int devType){
        // The range is inclusive, so 106, 108 and 109 also count as valid even though they have no
        // named constant here.
        if(devType >= DEV_TYPE_SOCKET && devType <= DEV_TYPE_SMOKE_SENSOR){
            return true;
        }
        return false;
    }

    /**
     * This includes the environment sensor (113), which the alarm check below leaves out.
     */
    public static boolean isSensorType(int devType){
        return (devType == DEV_TYPE_DOOR_MAGNET ||
                devType == DEV_TYPE_BODY_SENSOR ||
                devType == DEV_TYPE_ENVIRON_SENSOR ||
                devType == DEV_TYPE_GAS_SENSOR ||
                devType == DEV_TYPE_COMBUSTIBLE_GAS_SENSOR ||
                devType == DEV_TYPE_SMOKE_SENSOR);
    }

    /**
     * This is the same set as isSensorType minus the environment sensor, so only these types can
     * raise alarms.
     */
    public static boolean isAlarmSensorType(int devType){
        return (devType == DEV_TYPE_DOOR_MAGNET ||
                devType == DEV_TYPE_BODY_SENSOR ||
                devType == DEV_TYPE_COMBUSTIBLE_GAS_SENSOR ||
                devType == DEV_TYPE_GAS_SENSOR ||
                devType == DEV_TYPE_SMOKE_SENSOR);
    }

    /**
     * Unmatched types return an empty string rather than null. The combustible gas sensor (112)
     * also returns an empty string.
     */
    public static String getDevTypeName( int devType ){
        switch (devType){
            case DEV_TYPE_WALL_SWITCH_TOUCH:
                return FunSDK.TS("wall_switch");
            case DEV_TYPE_CURTAIN:
                return FunSDK.TS("curtains");
            case DEV_TYPE_SOCKET:
                return FunSDK.TS("link_socket");
            case DEV_TYPE_REMOTE_CTRL:
                return FunSDK.TS("Remote_Control");
            case DEV_TYPE_LED_LIGHT:
                return FunSDK.TS("light_belt");
            case DEV_TYPE_SMART_BUTTON:
                return FunSDK.TS("Smart_Button");
            case DEV_TYPE_BLIGHT:
                return FunSDK.TS("linkcenter_light");
            case DEV_TYPE_DOOR_MAGNET:
                return FunSDK.TS("Door_Magnet");
            case DEV_TYPE_BODY_SENSOR:
                return FunSDK.TS("body_infrared_sensor");
            case DEV_TYPE_ENVIRON_SENSOR:
                return FunSDK.TS("environ_sensor");
            case DEV_TYPE_GAS_SENSOR:
                return FunSDK.TS("gas_sensor");
            case DEV_TYPE_COMBUSTIBLE_GAS_SENSOR:
                return "";
            case DEV_TYPE_SMOKE_SENSOR:
                return FunSDK.TS("smoke_sensor");
        }
        return "";
    }

    public static boolean isWallSwitchOrCurtain(int devType){
        return (devType == DEV_TYPE_WALL_SWITCH_TOUCH || devType == DEV_TYPE_CURTAIN);
    }

    /**
     * 联动中心目前支持的设备类型
     */
    public static boolean isSupportedType(int devType){
        // Only these seven types are accepted. Socket, remote control, LED light, BLIGHT,
        // environment sensor and combustible gas sensor all return false even though isValidType
        // accepts them.
        switch (devType){
            case DEV_TYPE_WALL_SWITCH_TOUCH:      //102		墙壁开关
            case DEV_TYPE_CURTAIN:
            case DEV_TYPE_SMART_BUTTON:
            case DEV_TYPE_DOOR_MAGNET:            //110		门磁
            case DEV_TYPE_BODY_SENSOR:            //111		人体红外感应
            case DEV_TYPE_GAS_SENSOR:
            case DEV_TYPE_SMOKE_SENSOR:           //115		烟雾
                return true;

        }
        return false;
    }

    /**
     * A hub sub-device type (the hub answers for it; it has no state of its own to query).
     */
    public static boolean isLinkCenterDev(int devType) {
        return isValidType(devType);
    }

    public static boolean isLinkCenterDevType(int devType) {
        return isValidType(devType);
    }

    /**
     * Battery sensors sleep, so an upgrade must first be announced with Ready_Upgrade.
     */
    public static boolean isSpecialType(int devType) {
        return isSensorType(devType);
    }

    /**
     * Sensors have nothing to switch, so they can't be a linkage action.
     */
    public static boolean isHiddenModel(int model) {
        return isSensorType(model);
    }

    /**
     * Only the sensors that raise alarms can be chosen as a condition.
     */
    public static boolean isSelectableModel(int model) {
        return isAlarmSensorType(model);
    }

    /**
     * Every sub-device page takes the device image as a shared element when it opens.
     */
    public static boolean supportsSharedTransition(int devType) {
        return isValidType(devType);
    }

    /**
     * The wall switch shares its three keys instead of one image.
     */
    public static boolean hasMultipleSharedViews(int devType) {
        return devType == DEV_TYPE_WALL_SWITCH_TOUCH;
    }

    /**
     * The hub list hands on a single view, the row's image.
     */
    public static boolean supportsSceneTransition(int devType) {
        return supportsSharedTransition(devType) && !hasMultipleSharedViews(devType);
    }
}
