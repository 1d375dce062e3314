/*
 * Represents one entry in the main device list, backed by an SDK device record, by a center's
 * sub-device, or by plain stored values. Name, type and online state look first at the SDK record,
 * then at the sub-device, and use the stored fields only when both are null. So while a backing
 * object is set, setDevName and setDevType change nothing those getters return. The entry also
 * carries grouping data, a nested item list, a status controller and list flags.
 */
package com.module.mainpage.maindevlist.entity;

import com.lib.sdk.struct.SDBDeviceInfo;
import com.utils.ByteUtils;
import com.smarthome.request.RequestController;
import com.smarthome.base.DeviceInfo;

import java.util.List;

public class DevItem {

    private SDBDeviceInfo mDevInfo;
    private DeviceInfo mLCenterSubDev; //中心的子设备
    private String mSN;
    private String mSubSN;
    private String mDevName;
    private int mDevType;
    private String mGroupName;
    /**
     * Starts at -1 and stays there until setGroupID is called.
     */
    private int mGroupID = -1;
    private int mPos;
    private RequestController mStatusObj; //状态获取对象
    private boolean isInited; //是否已初始化
    private boolean isDelete;
    private List<DevItem> mSubItemList; //分组的内容及子设备列表
    private boolean isAbove; //分组中的子设备列表是否在分组展开按钮上面, true: 在分组展开按钮上面
    private boolean isStartGroup; //是否是分组的开始项
    private boolean isRequestGetAll; //是否已请求过所有设备状态


    public SDBDeviceInfo getDevInfo() {
        return mDevInfo;
    }

    public void setDevInfo(SDBDeviceInfo devInfo) {
        this.mDevInfo = devInfo;
    }

    public String getSubSN() {
        // A center sub-device's own sub SN takes priority, and the stored mSubSN is returned only
        // when no sub-device is set.
        if (null != mLCenterSubDev) {
            return mLCenterSubDev.getSubSN();
        }
        return mSubSN;
    }

    public void setSubSN(String subSN) {
        this.mSubSN = subSN;
    }

    public String getDevName() {
        // The name comes from the SDK record's st_1_Devname bytes first, then from the sub-device,
        // then from the stored mDevName.
        return mDevInfo != null ?
                ByteUtils.bytesToString(mDevInfo.st_1_Devname) : mLCenterSubDev != null ?
                mLCenterSubDev.getDevName() : mDevName;
    }

    public void setDevName(String devName) {
        this.mDevName = devName;
    }

    /**
     * Returns the type exactly as set, skipping the backing objects that getDevType prefers.
     */
    public int getSaveDevType() {
        return mDevType;
    }

    public int getDevType() {
        return mDevInfo != null ?
                mDevInfo.st_7_nType : mLCenterSubDev != null ?
                mLCenterSubDev.getDevType() : mDevType;
    }

    public void setDevType(int devType) {
        this.mDevType = devType;
    }

    public boolean isOnline() {
        // With neither backing object the item reports offline, and a sub-device counts as online
        // for any non-zero activity value.
        boolean isOnline = false;
        if (null != mDevInfo) {
            isOnline = mDevInfo.isOnline;
        } else if (null != mLCenterSubDev) {
            isOnline = mLCenterSubDev.getActivity() != 0;
        }
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        // Only the SDK record holds online state, so for sub-device or plain items this call has
        // no effect.
        if (null != mDevInfo) {
            this.mDevInfo.isOnline = isOnline;
        }
    }

    public String getSN() {
        // The SN is derived lazily from the record's st_0_Devmac bytes and cached. Once cached,
        // later record changes are not reflected, and null is returned when neither source exists.
        if (null == mSN) {
            if (null == mDevInfo) {
                return null;
            }
            mSN = ByteUtils.bytesToString(mDevInfo.st_0_Devmac);
        }
        return mSN;
    }

    public void setSN(String SN) {
        this.mSN = SN;
    }

    public int getGroupID() {
        return mGroupID;
    }

    public void setGroupID(int groupID) {
        this.mGroupID = groupID;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String groupName) {
        this.mGroupName = groupName;
    }

    //注意区分该pos与SDBDeviceInfo中的pos
    public int getPos() {
        return mPos;
    }

    public void setPos(int pos) {
        this.mPos = pos;
    }

    public RequestController getStatusObj() {
        return mStatusObj;
    }

    public void setStatusObj(RequestController mStatusObj) {
        this.mStatusObj = mStatusObj;
    }

    public boolean isInited() {
        return isInited;
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public DeviceInfo getLCenterSubDev() {
        return mLCenterSubDev;
    }

    public void setLCenterSubDev(DeviceInfo item) {
        this.mLCenterSubDev = item;
    }

    public List<DevItem> getSubItemList() {
        return mSubItemList;
    }

    public void setSubItemList(List<DevItem> subItemList) {
        this.mSubItemList = subItemList;
    }

    public boolean isAbove() {
        return isAbove;
    }

    public void setAbove(boolean above) {
        isAbove = above;
    }

    public boolean isStartGroup() {
        return isStartGroup;
    }

    public void setStartGroup(boolean startGroup) {
        isStartGroup = startGroup;
    }

    public boolean isRequestGetAll() {
        return isRequestGetAll;
    }

    public void setRequestGetAll(boolean requestGetAll) {
        isRequestGetAll = requestGetAll;
    }
}
