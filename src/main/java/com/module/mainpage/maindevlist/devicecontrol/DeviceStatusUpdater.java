/*
 * Builds or updates the status object stored on a DevItem for four kinds of link-center
 * sub-device: socket, belt light, curtains and wall switch. Each public method casts the item's
 * sub-device to the expected control class and requires that sub-device and its status to be
 * non-null, otherwise it returns false. When the item already holds a status object, the first
 * entry of that list is changed in place. Otherwise a new one-entry list keyed by the item's SN is
 * created, filled and stored on the item. The private fill methods copy identifiers from the
 * sub-device and compute the new target value.
 */
package com.module.mainpage.maindevlist.devicecontrol;

import com.module.mainpage.maindevlist.entity.DevItem;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.BeltLightControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.CurtainsControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.LinkSocketControl;
import com.module.mainpage.maindevlist.entity.linkcentersubdev.WallSwitchControl;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControlList;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltStatus;
import com.smarthome.module.linkcenter.module.lightbelt.entity.LightBeltStatusList;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatusList;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControlList;

import java.util.ArrayList;

public class DeviceStatusUpdater {

    public static boolean updateLinkSocket(DevItem devItem) {
        boolean isValid = false;
        // The cast throws if the item's sub-device is of a different class, so callers must pick
        // the method that matches the device type.
        LinkSocketControl subDev = (LinkSocketControl) devItem.getLCenterSubDev();
        if (subDev != null && subDev.getLinkSocketStatus() != null) {
            if (devItem.getStatusObj() != null) {
                // Only the first entry of an existing list is updated, and the list is not
                // replaced.
                LinkSocketStatus status = ((LinkSocketStatusList) devItem.getStatusObj()).get(0);
                fillLinkSocketStatus(status, subDev);
            } else {
                LinkSocketStatus linkSocketstatus = new LinkSocketStatus();
                LinkSocketStatusList linkSocketstatusList = new LinkSocketStatusList(devItem.getSN());
                fillLinkSocketStatus(linkSocketstatus, subDev);
                // A fresh list is attached before the entry is added, since the new list object is
                // not given one here.
                linkSocketstatusList.setLinkSocketStatusList(new ArrayList<LinkSocketStatus>());
                linkSocketstatusList.getLinkSocketStatusList().add(linkSocketstatus);
                devItem.setStatusObj(linkSocketstatusList);
            }
            isValid = true;
        }
        return isValid;
    }

    private static void fillLinkSocketStatus(LinkSocketStatus status, LinkSocketControl subDev) {
        status.setSubSN(subDev.getSubSN());
        status.setModelType(subDev.getModelType());
        // Toggles the switch value from the current state: 1 becomes 0 and 0 becomes 1.
        status.setSwitch(1 - subDev.getLinkSocketStatus().getSwitch());
        status.setUsbPower(subDev.getLinkSocketStatus().getUsbPower());
    }

    public static boolean updateBeltLight(DevItem devItem) {
        boolean isValid = false;
        BeltLightControl subDev = (BeltLightControl) devItem.getLCenterSubDev();// 此处为联动中心下的子设备
        if (subDev != null && subDev.getBeltLightStatus() != null) {
            if (devItem.getStatusObj() != null) {
                LightBeltStatus status = ((LightBeltStatusList) devItem.getStatusObj()).get(0);
                fillBeltLightStatus(status, subDev);
            } else {
                LightBeltStatus beltlight_status = new LightBeltStatus();
                LightBeltStatusList beltlight_statusList = new LightBeltStatusList(devItem.getSN());
                fillBeltLightStatus(beltlight_status, subDev);
                beltlight_statusList.setLightBeltStatusList(new ArrayList<LightBeltStatus>());
                beltlight_statusList.getLightBeltStatusList().add(beltlight_status);
                devItem.setStatusObj(beltlight_statusList);
            }
            isValid = true;
        }
        return isValid;
    }

    private static void fillBeltLightStatus(LightBeltStatus status, BeltLightControl subDev) {
        status.setSubSN(subDev.getSubSN());
        status.setModelType(subDev.getModelType());
        // Inverts the active flag: 0 becomes 1, and any other value, including 1, becomes 0.
        status.setActive(subDev.getBeltLightStatus().getActive() == 0 ? 1 : 0);
        status.setBlue(subDev.getBeltLightStatus().getBlue());
        status.setFunction(subDev.getBeltLightStatus().getFunction());
        status.setGreen(subDev.getBeltLightStatus().getGreen());
        status.setLuma(subDev.getBeltLightStatus().getLuma());
        status.setRed(subDev.getBeltLightStatus().getRed());
    }

    /**
     * @param pos 0、1、2 分别对应 OPEN、PAUSE、CLOSE
     */
    public static boolean updateCurtains(DevItem devItem, int pos) {
        boolean isValid = false;
        CurtainsControl subDev = (CurtainsControl) devItem.getLCenterSubDev();
        if (subDev != null && subDev.getCurtainsStatus() != null) {
            if (devItem.getStatusObj() != null) {
                com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl curtains_status = ((CurtainsControlList) devItem.getStatusObj()).get(0);
                // A rejected command returns before any field is changed, so the existing status
                // entry keeps its previous values.
                if (!fillCurtainsControl(pos, curtains_status, subDev)) return false;
            } else {
                com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl curtains_status = new com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl();
                CurtainsControlList curtains_statusList = new CurtainsControlList(devItem.getSN());
                // When the fill is rejected, the new list is discarded and the item's status
                // object stays null.
                if (!fillCurtainsControl(pos, curtains_status, subDev)) return false;
                curtains_statusList.setCurtainsControlList(new ArrayList<>());
                curtains_statusList.getCurtainsControlList().add(curtains_status);
                devItem.setStatusObj(curtains_statusList);
            }
            isValid = true;
        }
        return isValid;
    }

    private static boolean fillCurtainsControl(int pos, com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl status, CurtainsControl subDev) {
        if (pos == 0) {
            // Requesting the command the curtains already report is refused with false, for
            // example pos 0 while the current command is "OPEN".
            if ("OPEN".equals(subDev.getCurtainsStatus().getCommand())) return false;
            status.setCommand("OPEN");
        } else if (pos == 1) {
            if ("PAUSE".equals(subDev.getCurtainsStatus().getCommand())) return false;
            status.setCommand("PAUSE");
        } else if (pos == 2) {
            if ("CLOSE".equals(subDev.getCurtainsStatus().getCommand())) return false;
            status.setCommand("CLOSE");
        }
        // For a pos outside 0 to 2, no command is set, but lastPos and the other fields are still
        // written and true is returned.
        status.setLastPos(pos);
        status.setSubSN(subDev.getSubSN());
        status.setModelType(subDev.getModelType());
        status.setSpeed(subDev.getCurtainsStatus().getSpeed());
        status.setSteps(subDev.getCurtainsStatus().getSteps());
        return true;
    }

    public static boolean updateWallSwitch(DevItem devItem, int switchValue) {
        boolean isValid = false;
        WallSwitchControl subDev = (WallSwitchControl) devItem.getLCenterSubDev();
        if (subDev != null && subDev.getWallSwitchStatus() != null) {
            if (devItem.getStatusObj() != null) {
                com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl wallSwitchControl = (com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl) ((WallSwitchControlList) devItem.getStatusObj()).getWallSwitchControls().get(0);
                // An existing entry only gets the new switch value; the masks and identifiers
                // stored in it are left as they are.
                wallSwitchControl.setSwitch(switchValue);
            } else {
                com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl control = new com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl();
                WallSwitchControlList controlList = new WallSwitchControlList(devItem.getSN());
                // Only a newly built control copies the control mask from the sub-device's
                // reported status.
                control.setControlMask(subDev.getWallSwitchStatus().getControlMask());
                fillWallSwitchControl(switchValue, control, subDev);
                controlList.setWallSwitchControls(new ArrayList<>());
                controlList.getWallSwitchControls().add(control);
                devItem.setStatusObj(controlList);
            }
            isValid = true;
        }
        return isValid;
    }

    private static void fillWallSwitchControl(int switchValue, com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl wallSwitchControl, WallSwitchControl subDev) {
        wallSwitchControl.setModelType(subDev.getModelType());
        wallSwitchControl.setSubSN(subDev.getSubSN());
        wallSwitchControl.setSwitch(switchValue);
        // A newly built control always has its ignore mask reset to 0.
        wallSwitchControl.setIgnoreMask(0);
    }
}
