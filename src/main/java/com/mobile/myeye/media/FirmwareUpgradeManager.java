/*
 * Checks cloud firmware upgrades for devices that run as access points. The constructor reads
 * device info from FunSDK string attribute 4 as JSON and keeps entries whose isAPModel is 1.
 * pairAp then splits them into devices whose name matches a scanned Wi-Fi SSID and the rest.
 * pairUpgrade or devUpgrade sends one SysCloudUpGradeCheck per non-null entry, passing the list
 * index as the sequence number, and OnFunSDKResult uses upgradeState to choose which list that
 * index refers to. pendingCount counts outstanding replies; when it reaches zero the SDK user is
 * re-registered and the listener is told.
 */
package com.mobile.myeye.media;

import android.net.wifi.ScanResult;
import android.os.Message;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.DevFirmwareInfo;
import com.mobile.myeye.entity.UpdateFirmwareInfo;
import com.mobile.myeye.listener.CompletionListener;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.device.DeviceNameUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareUpgradeManager implements IFunSDKResult {
	private CompletionListener listener;
	private int userId = 1001;
	/**
	 * Index of the last non-null entry in the list being checked, or -1 when no round is running;
	 * reset once every reply is in.
	 */
	private int pairCount = -1; //最后一个待检测设备的序号
	private int pendingCount = 0; //尚未返回的检测数
	private byte[] lock = new byte[1];
	/**
	 * Selects which list a reply index refers to: 1 is allDevs, 2 is devs, 3 is pairDevs. Any
	 * other value drops replies.
	 */
	public int upgradeState = -1;
	
	private List<DevFirmwareInfo> aps = new ArrayList<DevFirmwareInfo>();
	private UpdateFirmwareInfo ufi = new UpdateFirmwareInfo();
	private List<DevFirmwareInfo> devs = new ArrayList<DevFirmwareInfo>();
	private List<DevFirmwareInfo> allDevs = new ArrayList<DevFirmwareInfo>();
	private ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();
	private List<DevFirmwareInfo> pairDevs = new ArrayList<DevFirmwareInfo>();
	
	public FirmwareUpgradeManager(){
		loadAps();
	}
	
	/**
	 * 设置完成监听
	 */
	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 同名Ap配对
	 */
	public List<DevFirmwareInfo> pairAp(ArrayList<ScanResult> results){
		if(null == results || results.size() <= 0) return null;
		synchronized (lock) {
			// devs starts as every local AP device and loses each one matched to a scanned SSID,
			// so after the loop it holds only the unmatched devices.
			devs.clear();
			devs.addAll(aps);
			scanResults.clear();
			pairDevs.clear();
			if(null == results || results.isEmpty()) return null;
			DevFirmwareInfo dfi = null;
			//配对, 遍历扫描结果, 与本地Ap名称比对
			boolean isPair = false;
			ArrayList<ScanResult> temp = (ArrayList<ScanResult>) results.clone();
			for (int i = 0; i < results.size(); i++) {
				for (int j = 0; j < aps.size(); j++) {
					// Each scan result pairs with at most one local device, the first whose name
					// equals its SSID, and the break ends that search. For example, scans A and X
					// against local devices A and B give pairDevs [A] and devs [B].
					if(results.get(i).SSID.equals(aps.get(j).getName())){
						scanResults.add(temp.get(i));
						dfi = aps.get(j);
						pairDevs.add(dfi);
						isPair = true;
						break;
					}
				}
				if(isPair) {
					devs.remove(dfi);
					isPair = false;
				} 
			}
		}
		return pairDevs;
	}
	
	/**
	 * 搜索到的结果集
	 */
	public ArrayList<ScanResult> getScanResults(){
		return scanResults;
	}
	
	
	/**
	 * 已配对设备升级检测
	 */
	public boolean pairUpgrade(){
		synchronized (lock) {
			// pairCount ends as the index of the last non-null entry. OnFunSDKResult finishes once
			// every check that was sent has replied, in whatever order the replies arrive.
			for (int i = 0; i < pairDevs.size(); i++) {
				if(null != pairDevs.get(i)){
					pairCount = i;
				}
			}

			if(pairCount != -1){
				userId = FunSDK.GetId(userId, this);
				upgradeState = 3; //已配对设备
				for (int i = 0; i < pairDevs.size(); i++) {
					if(null != pairDevs.get(i)){
						pendingCount++;
						// The list index i goes out as the sequence number and returns as
						// msgContent.seq, which savePairDevInfo uses to find the device again.
						FunSDK.SysCloudUpGradeCheck(userId, pairDevs.get(i).getSn(), i);
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 未配对Ap升级检测
	 */
	public boolean devUpgrade(){
		for (int i = 0; i < devs.size(); i++) {
			if(null != devs.get(i)){
				pairCount = i;
			}
		}

		if(pairCount != -1){
			upgradeState = 2; //未配对Ap
			userId = FunSDK.GetId(userId, this);
			for (int i = 0; i < devs.size(); i++) {
				if(null != devs.get(i)){
					pendingCount++;
					FunSDK.SysCloudUpGradeCheck(userId, devs.get(i).getSn(), i);
				}
			}
		}
		return false;
	}
	
	//加载本地Ap设备
	private void loadAps(){
		aps.clear();
		String fd_info = FunSDK.GetFunStrAttr(4);
		if(!StringUtils.isNullOrEmpty(fd_info)){
			JSONObject object = null;
			try {
				object = new JSONObject(fd_info);
				if(null == object || object instanceof JSONObject == false) return;
				DevFirmwareInfo dfi;
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					Object value = object.get(key);
					dfi = new DevFirmwareInfo();
					if(value instanceof JSONObject){
						JSONObject obj = (JSONObject) value;
						//ap设备
						if(obj.getInt("isAPModel") == 1){
							dfi.setSn(key);
							dfi.setName( DeviceNameUtil.convertName(obj.optString("name")) );
							dfi.setBuildTime(obj.optString("buildTime"));
							dfi.setVersion(obj.optString("version"));
							dfi.setType(obj.optInt("type"));
							dfi.setIsAPModel(obj.getInt("isAPModel"));
							aps.add(dfi);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 配对设备
	 */
	public List<DevFirmwareInfo> getPairDevs() {
		return pairDevs;
	}
	
	/**
	 * 未配对设备
	 */
	public List<DevFirmwareInfo> getDevs() {
		return devs;
	}
	
	/**
	 * 提取升级信息保存
	 */
	private void savePairDevInfo(int index, UpdateFirmwareInfo info) {
		switch (upgradeState) {
		case 1: //设备
			if(null != allDevs && index < allDevs.size()){
				DevFirmwareInfo dfi = allDevs.get(index);
				if(null != dfi)
					dfi.setUpdateFirmwareInfo(info);
			}
			break;
			
		case 2: //未配对Ap
			if(null != devs && index < devs.size()){
				DevFirmwareInfo dfi = devs.get(index);
				if(null != dfi)
					dfi.setUpdateFirmwareInfo(info);
			}
			break;
			
		case 3: //已配对设备
			if(null != pairDevs && index < pairDevs.size()){
				DevFirmwareInfo dfi = pairDevs.get(index);
				if(null != dfi)
					dfi.setUpdateFirmwareInfo(info);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		// Upgrade info is stored only for a positive arg1 with a JSON body that parses. Every
		// other reply stores null for that index, so earlier info for the device is cleared.
		if(msg.arg1 >= 0 && msg.arg1 != 0){
			if(null != msgContent.str){
				ufi = new UpdateFirmwareInfo();
				if(ufi.initByJson(msgContent.str)){
					savePairDevInfo(msgContent.seq, ufi);
				}else{
					savePairDevInfo(msgContent.seq, null);
				}
			}else{
				savePairDevInfo(msgContent.seq, null);
			}
		}else{
			savePairDevInfo(msgContent.seq, null);
		}

		// The pendingCount > 0 guard stops a stray reply from pushing the count below zero. The
		// reply that brings it to zero ends the round: pairCount returns to -1 and the user id is
		// replaced before the listener runs.
		if(pendingCount > 0 && --pendingCount == 0){
			pairCount = -1;
			FunSDK.UnRegUser(userId);
			userId = FunSDK.GetId(userId, this);
			if(null != listener)
				listener.onComplete();
		}
		return 0;
	}
	
	public void onDestory(){
		if(null != listener){
			listener = null;
		}
		FunSDK.UnRegUser(userId);
	}
	
}
