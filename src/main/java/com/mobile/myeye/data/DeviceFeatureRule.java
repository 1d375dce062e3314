/*
 * Holds the display data for one device feature entry and decides through matches whether that
 * entry applies. The choice depends on featureKind: some kinds test the passed value, others read
 * the DeviceManager singleton's work mode, devIdNum or current device, and unknown kinds always
 * match.
 */
package com.mobile.myeye.data;

import com.mobile.myeye.utils.Define;

public class DeviceFeatureRule {
    public int featureKind;
    public int type;
    public int icon;
    public String label;
    public int promptImage;
    public Class<?> targetClass;
    public String explain;
    public boolean showSplit;

    public DeviceFeatureRule(int featureKind, int type, int icon, String label, int promptImage, Class<?> targetClass, String explain, boolean showSplit) {

        this.featureKind = featureKind;
        this.type = type;
        this.icon = icon;
        this.label = label;
        this.promptImage = promptImage;
        this.targetClass = targetClass;
        this.explain = explain;
        this.showSplit = showSplit;
    }

    /**
     * Kinds 2, 10 and 18 ignore value. Kinds 10 and 11 throw NullPointerException if the current
     * device's systemInfo has not been set.
     */
    public boolean matches(int value) {
        switch (this.featureKind) {
            case 2:
                return DeviceManager.getInstance().getWorkMode() == 1;
            case 4:
                return Define.isNotEight(value);
            case 10:
                return Define.isAllowedCombo(DeviceManager.getInstance().devIdNum, DeviceManager.getInstance().getCurrentDevice().systemInfo.getDevExpandType());
            case 11:
                return Define.isSupportedCombo(value, DeviceManager.getInstance().getCurrentDevice().systemInfo.getDevExpandType());
            case 15:
                return value == 8;
            case 16:
                return Define.isActiveType(value);
            case 18:
                return DeviceManager.getInstance().getWorkMode() == 1 && Define.isNotTypeTwoThreeEight(DeviceManager.getInstance().devIdNum);
            default:
                return true;
        }
    }
}
