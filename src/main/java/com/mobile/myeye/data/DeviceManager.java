/*
 * Process-wide singleton holding the device session: credentials, the parsed device list, a
 * per-label DevConfig cache, raw SDK config structs and beans, and the work mode. Callers get it
 * through getInstance and then read and write its public fields directly. parseDeviceList fills
 * deviceList from a packed SDBDeviceInfo byte array, findDevice searches that list by MAC with a
 * one-entry cache, and getOrCreateDevice keys DevConfig objects by label. setWorkMode initialises
 * the SDK for the chosen mode, and the clear and reset methods drop different subsets of state
 * between sessions.
 */
package com.mobile.myeye.data;

import android.net.wifi.ScanResult;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.cloud.SDateType;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.CameraParamExBean;
import com.lib.sdk.bean.GeneralInfoBean;
import com.lib.sdk.bean.GeneralLocationBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.SystemFunctionBean;
import com.lib.sdk.bean.VideoWidgetBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.lib.sdk.struct.SDK_CONFIG_NORMAL;
import com.lib.sdk.struct.SDK_CONFIG_VIDEOWIDGET;
import com.lib.sdk.struct.SDK_CameraParam;
import com.lib.sdk.struct.SDK_CameraParamEx;
import com.lib.sdk.struct.SDK_EncodeConfigAll_SIMPLIIFY;
import com.lib.sdk.struct.SDK_StorageDeviceInformationAll;
import com.mobile.myeye.DevConfig;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.entity.PushDeviceInfo;
import com.mobile.myeye.entity.SystemInfo;
import com.mobile.myeye.json.APPUserInfoJP;
import com.mobile.myeye.json.WdrConfigJP;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.WifiUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class DeviceManager {

    /**
     * Two slots, both nulled by resetSession and clearUserInfo.
     */
    public String[] credentials = new String[2];
    public boolean loaded = false;
    public CameraParamBean cameraParam;
    public CameraParamExBean cameraParamEx;
    public GeneralInfoBean generalInfo;
    public GeneralLocationBean generalLocation;
    public SystemFunctionBean systemFunction;
    public VideoWidgetBean videoWidget;
    public WdrConfigJP wdrConfig;
    public List<StorageInfoBean> storageInfos;
    public List<SimplifyEncodeBean> simplifyEncodes;
    public List<H264_DVR_FILE_DATA> recordFiles = new ArrayList<>();
    public H264_DVR_FILE_DATA recordFile;
    public int workMode;
    public APPUserInfoJP userInfo;
    public int spareField;
    public SDK_StorageDeviceInformationAll sdkStorageInfo;
    public SDK_CameraParamEx sdkCameraParamEx;
    public SDK_CONFIG_VIDEOWIDGET widgetConfig;
    public SDK_EncodeConfigAll_SIMPLIIFY encodeConfig;
    public SDK_CONFIG_NORMAL normalConfig;
    public SDK_CameraParam sdkCameraParam;
    public TreeMap<Integer, Boolean> alarmStates = new TreeMap<>();
    public Map<SDBDeviceInfo, List<SDateType>> dateMap = new HashMap<>();
    public ArrayList<ScanResult> wifiResults;
    public boolean flagSet;
    public String currentDevId;
    /**
     * Set by setWorkMode whenever the mode changes. Nothing in this class clears it.
     */
    public boolean dirty = false;
    /**
     * Derived from devIdHex by setDevIdHex. DeviceFeatureRule kinds 10 and 18 read it.
     */
    public int devIdNum;
    public boolean ready;
    public int counter = 0;
    public static DeviceManager instance = null;
    private List<SDBDeviceInfo> deviceList = new ArrayList<>();
    private SDBDeviceInfo devInfo;
    private String devIdHex;
    private HashMap<String, DevConfig> deviceMap = new HashMap<>();
    private Vector<PushDeviceInfo> pushDevices;
    /**
     * One-entry cache for findDevice. Neither parseDeviceList nor resetSession clears it, so a
     * repeated MAC returns the previously found object even after the list is reloaded.
     */
    private String lastMac = "";
    private SDBDeviceInfo lastDevice = null;

    private DeviceManager() {
    }

    /**
     * Double-checked locking creates the object once. The private constructor means this is the
     * only object ever made.
     */
    public static DeviceManager getInstance() {
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops configs, the parsed device list and credentials. userInfo, deviceMap and the findDevice
     * cache survive.
     */
    public void resetSession() {
        clearConfigs();
        if (!(this.deviceList == null || this.deviceList.isEmpty())) {
            this.deviceList.clear();
        }
        // The static instance is the same object as this, since getInstance is the only creator.
        if (instance != null) {
            instance.credentials[0] = null;
            instance.credentials[1] = null;
        }
    }

    /**
     * Unlike resetSession, this keeps deviceList.
     */
    public void clearAll() {
        clearConfigs();
        clearUserInfo();
    }

    /**
     * Only the SDK structs, systemFunction, simplifyEncodes and ready are reset. Beans such as
     * cameraParam, generalInfo, videoWidget and wdrConfig keep their values.
     */
    public void clearConfigs() {
        if (instance != null) {
            instance.systemFunction = null;
            instance.encodeConfig = null;
            instance.sdkCameraParam = null;
            instance.sdkCameraParamEx = null;
            instance.normalConfig = null;
            instance.widgetConfig = null;
            instance.sdkStorageInfo = null;
            instance.ready = false;
            instance.simplifyEncodes = null;
        }
    }

    public void clearUserInfo() {
        if (instance != null) {
            instance.credentials[0] = null;
            instance.credentials[1] = null;
            instance.userInfo = null;
        }
    }

    public void setCurrentDevId(String currentDevId) {
        this.currentDevId = currentDevId;
    }

    public List<SDBDeviceInfo> getDeviceList() {
        return this.deviceList;
    }

    public SDBDeviceInfo getDevInfo() {
        return this.devInfo;
    }

    public void setDevInfo(SDBDeviceInfo devInfo) {
        this.devInfo = devInfo;
    }

    /**
     * Each entry's st_0_Devmac bytes are decoded and compared to mac. A miss returns null and
     * leaves the cache unchanged.
     */
    public SDBDeviceInfo findDevice(String mac) {
        if (this.lastMac.equals(mac)) {
            return this.lastDevice;
        }
        for (SDBDeviceInfo info : this.deviceList) {
            if (ByteUtils.bytesToString(info.st_0_Devmac).equals(mac)) {
                this.lastDevice = info;
                this.lastMac = mac;
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, the same object getDeviceList gives out, so the next parse
     * also clears what earlier callers hold.
     */
    public List<SDBDeviceInfo> parseDeviceList(byte[] bytes, String filter) {
        this.deviceList.clear();
        if (bytes != null && bytes.length > 0) {
            int structSize = ByteUtils.sizeOf(new SDBDeviceInfo());
            // Trailing bytes that do not fill a whole struct are ignored. For example, a struct
            // size of 100 and 250 bytes gives 2 entries.
            int length = bytes.length / structSize;
            SDBDeviceInfo[] dbDeviceInfos = new SDBDeviceInfo[length];
            for (int i = 0; i < length; i++) {
                dbDeviceInfos[i] = new SDBDeviceInfo();
            }
            ByteUtils.bytesToStruct(dbDeviceInfos, bytes);
            for (int j = 0; j < dbDeviceInfos.length; j++) {
                // A filter of "ALL" keeps every entry. Any other filter keeps only entries whose
                // getDeviceName equals it.
                if (StringUtils.isEqualNullSafe(filter, "ALL") || StringUtils.isEqualNullSafe(filter, dbDeviceInfos[j].getDeviceName())) {
                    String devName = ByteUtils.bytesToString(dbDeviceInfos[j].st_1_Devname);
                    try {
                        // Rewrites st_1_Devname in place with the UTF-8 bytes of its decoded
                        // string. An encoding failure is only logged and the entry is still added.
                        ByteUtils.copyBytes(dbDeviceInfos[j].st_1_Devname, devName.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    this.deviceList.add(dbDeviceInfos[j]);
                }
            }
        }
        return this.deviceList;
    }

    /**
     * Creates and caches one DevConfig per label on first use. HashMap accepts a null label, so
     * getCurrentDevice works before currentDevId is set.
     */
    public DevConfig getOrCreateDevice(String label) {
        if (this.deviceMap.containsKey(label)) {
            return this.deviceMap.get(label);
        }
        DevConfig config = new DevConfig();
        config.label = label;
        this.deviceMap.put(label, config);
        return config;
    }

    public DevConfig getCurrentDevice() {
        return getOrCreateDevice(this.currentDevId);
    }

    /**
     * Both fields are set on the same cached DevConfig for that label.
     */
    public void setSystemInfo(String label, SystemInfo systemInfo, int value) {
        getOrCreateDevice(label).systemInfo = systemInfo;
        getOrCreateDevice(label).value = value;
    }

    public int getWorkMode() {
        return this.workMode;
    }

    // 1: network, 2: local database, 3: AP mode
    public void setWorkMode(int workMode) {
        // dirty is marked before the SDK is re-initialised. Initialisation runs even when the mode
        // is unchanged.
        if (this.workMode != workMode) {
            this.dirty = true;
        }
        this.workMode = workMode;
        // Values other than 1, 2 and 3 only store the mode, with no SDK call.
        if (this.workMode == 3) {
            FunSDK.SysInitAsAPModle(MyEyeApplication.apConfigFile);
        } else if (this.workMode == 1) {
            // Network mode passes a fixed semicolon-separated server list and a port.
            FunSDK.SysInitNet("203.0.113.10;203.0.113.11;203.0.113.12", 15010);
        } else if (this.workMode == 2) {
            FunSDK.SysInitLocal(MyEyeApplication.rootDir + "/DBFile.db");
        }
    }

    /**
     * Created lazily, so callers always get the same non-null Vector.
     */
    public Vector<PushDeviceInfo> getPushDevices() {
        if (this.pushDevices == null) {
            this.pushDevices = new Vector<>();
        }
        return this.pushDevices;
    }

    public void setDevIdHex(String devIdHex) {
        this.devIdHex = devIdHex;
        this.devIdNum = WifiUtils.parseHexInt(this.devIdHex);
    }

    public String getDevIdHex() {
        // Strips quotes and then "0x", so "\"0x1A\"" becomes "1A". Throws NullPointerException if
        // setDevIdHex was never called.
        String replace = this.devIdHex.replace("\"", "");
        return replace != null ? replace.replace("0x", "") : "";
    }

    public int getDevIdNum() {
        return this.devIdNum;
    }
}
