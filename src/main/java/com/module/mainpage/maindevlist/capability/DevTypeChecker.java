/*
 * Reports whether the work mode of the DeviceManager singleton equals 3, 1, 2 or 0, one method per
 * value; every call queries getWorkMode again, with nothing cached here.
 */
package com.module.mainpage.maindevlist.capability;

import com.mobile.myeye.data.DeviceManager;

public class DevTypeChecker {
    public static boolean isTypeThree() {
        return DeviceManager.getInstance().getWorkMode() == 3;
    }

    public static boolean isTypeOne() {
        return DeviceManager.getInstance().getWorkMode() == 1;
    }

    public static boolean isTypeTwo() {
        return DeviceManager.getInstance().getWorkMode() == 2;
    }

    public static boolean isTypeZero() {
        return DeviceManager.getInstance().getWorkMode() == 0;
    }
}
