/*
 * Turns linkage trigger and action devices into localized status text and converts between a flat
 * device list and the per-type lists held by a BaseLinkageAction or LinkCenterEvent.
 * describeDevice picks a formatter from the upper 16 bits of a sub-device's model type, or from a
 * network device's device type, and builds text from TS lookups. mergeActionDevices flattens an
 * action's per-type lists into one list sorted by ordinal, and groupDevicesByType splits a flat
 * list back into those lists. The ordinals written by assignOrdinals are the keys that merge sorts
 * on. All methods are static and share no state.
 */
package com.smarthome.module.linkcenter.describe;

import static com.lib.FunSDK.TS;

import android.text.TextUtils;

import com.smarthome.module.linkcenter.entity.EnvironSensor;
import com.smarthome.module.linkcenter.entity.GeneralSensor;
import com.smarthome.module.linkcenter.entity.LinkCenterEvent;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.common.entity.BaseSmartDevice;
import com.smarthome.module.linkcenter.module.common.entity.BaseWifiDevice;
import com.smarthome.module.linkcenter.module.envirsensor.utils.EnvirConditionText;
import com.smarthome.module.linkcenter.module.smartbutton.entity.BaseLinkageAction;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设置联动执行设备或联动触发源设备
 */
public class DeviceStatusFormatter {
	
	/**
	 * 给设备添加设备顺序
	 */
	public static void assignOrdinals(List<BaseDevice> list) {
		// A null or empty list is left as it is.
		if (list == null || list.isEmpty()) {
			return;
		}
		// Ordinals are 1-based positions, so a list of three gets 1, 2 and 3. Numbering a list
		// before groupDevicesByType lets a later mergeActionDevices sort the devices back into
		// this order.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setOrdinal(i + 1);
		}
	}
	
	/**
	 * 设备展示界面描述
	 */
	public static String describeDevice(BaseDevice device) {
		// A null device gives an empty string, the same result as any type code that no case
		// matches.
		if (device == null) {
			return "";
		}
		if (device instanceof BaseSmartDevice) { // 智能子设备
			// The category code is in the upper 16 bits of the model type and the lower bits are
			// dropped. For example, 0x00660003 shifts to 0x66, which is 102, the wall-switch case.
			int modelType = ((BaseSmartDevice) device).getModelType() >> 16;
			switch (modelType) {
			case 102: // 墙壁开关
				// Each cast assumes that the type code matches the concrete class. A mismatch
				// throws ClassCastException.
				WallSwitchControl wallSwitch = (WallSwitchControl) device;
				return describeWallSwitch(wallSwitch.getIgnoreMask(), wallSwitch.getControlMask());
			case 101: // 遥控
				return describeRemoteSend(((RemoteAutoSend) device).getCmdDetail());
			case 103: // 窗帘
				return describeCurtain(((CurtainsControl) device).getCommand());
			case 100:// 智能插座
				PowerSocketStatus socket = (PowerSocketStatus) device;
				return describeSocket(socket.getSwitch(), socket.getUsbPower());
			case 104: // 灯控
			// Codes 104 and 107 both read the device as ColorLightControl and get the same
			// description.
			case 107:
				ColorLightControl light = (ColorLightControl) device;
				return describeColorLight(light.getActive(), light.getFunction());
			case 105: // 智能按键
				return describeButtonClick(((SmartButton) device).getType());
			case 111: // 移动感应
				// Codes 110, 111, 112, 114 and 115 all read trigger from GeneralSensor and differ
				// only in wording.
				return describeMotionState(((GeneralSensor) device).getTrigger());
			case 115: // 烟感
				return describeSmokeState(((GeneralSensor) device).getTrigger());
			case 110: // 开关状态
				return describeSwitchState(((GeneralSensor) device).getTrigger());
			case 114: // 气感
				return describeGasState(((GeneralSensor) device).getTrigger());
			case 112: // 水感
				return describeWaterState(((GeneralSensor) device).getTrigger());
			case 113: // 环境传感器
				EnvironSensor sensor = (EnvironSensor) device;
				return describeEnvironSensor(sensor.getSelected(), sensor.getTemperat(), sensor.getLight(), sensor.getHumid(), sensor.getTrigger());
			}
		} else if (device instanceof BaseWifiDevice) { // 网络设备
			// Network devices switch on the plain device type, which is not shifted.
			int deviceType = ((BaseWifiDevice) device).getDeviceType();
			switch (deviceType) {
			case 0: // IPC类设备
			case 4:
			case 5:
			case 6:
			case 7:
			case 9:
			case 11:
			case 601:
				// Eight type codes share this IPC branch.
				IPCStatus ipc = (IPCStatus) device;
				// The link command and its link-center command must both be present, otherwise the
				// result is empty text.
				if (ipc.getLinkCmd() != null && ipc.getLinkCmd().getLinkCenterComand() != null) {
					return describeIpcAlarm(ipc.getLinkCmd().getLinkCenterComand().getRecord(),
							ipc.getLinkCmd().getLinkCenterComand().getSnap(),
							ipc.getLinkCmd().getLinkCenterComand().getPms());
				} else {
					return "";
				}
			case 1: // 网络插座
				WifiPowerSocketStatus wifiSocket = (WifiPowerSocketStatus) device;
				// Switch and USB state come from the socket part of the link command. Snapshot and
				// push flags come from the link-center command of the same link command.
				if (wifiSocket.getLinkCmd() != null && wifiSocket.getLinkCmd().getOPPowerSocketGet() != null) {
					return describePowerSocketWifi(wifiSocket.getLinkCmd().getOPPowerSocketGet().getSwitch(),
							wifiSocket.getLinkCmd().getOPPowerSocketGet().getUsbPower(),
							wifiSocket.getLinkCmd().getLinkCenterComand().getSnap(),
							wifiSocket.getLinkCmd().getLinkCenterComand().getPms());
				} else {
					return "";
				}
			case 2: // 网络灯泡
				WifiBulbStatus bulb = (WifiBulbStatus) device;
				// Bulb text uses the enable flag and the mode type of the dynamic part.
				if (bulb.getLinkCmd() != null && bulb.getLinkCmd().getPowerSocketDynamic() != null) {
					return describeBulbMode(bulb.getLinkCmd().getPowerSocketDynamic().getEnable(),
							bulb.getLinkCmd().getPowerSocketDynamic().getType());
				} else {
					return "";
				}
			}
		}
		return "";
	}
	
	/**
	 * 描述环境传感器
	 */
	private static String describeEnvironSensor(int selected, String temperat, String light, String humid, String trigger) {
		// Each selected, non-empty condition becomes one line. A newline goes in front of a line
		// only when body already has text, so there is never a leading separator. For example,
		// selecting temperature and humidity gives the temperature line, a newline, then the
		// humidity line.
		StringBuffer body = new StringBuffer();
		
		// Bits of selected are 0 temperature, 1 humidity, 2 brightness and 3 flooding. The output
		// order is still temperature, brightness, humidity, flooding.
		if (!TextUtils.isEmpty(temperat) && EnvirConditionText.isBitSet(0, selected)) { // 温度
			body.append(EnvirConditionText.describeLabeledRange(TS("temp"), "℃", temperat));
		}
		if (!TextUtils.isEmpty(light) && EnvirConditionText.isBitSet(2, selected)) { // 光感
			if (body.length() != 0) {
				body.append("\n");
			}
			body.append(EnvirConditionText.describeLabeledRange(TS("brightness"), "", light));
		}
		if (!TextUtils.isEmpty(humid) && EnvirConditionText.isBitSet(1, selected)) { // 湿度
			if (body.length() != 0) {
				body.append("\n");
			}
			body.append(EnvirConditionText.describeLabeledRange(TS("humidity"), "%", humid));
		}
		if (!TextUtils.isEmpty(trigger) && EnvirConditionText.isBitSet(3, selected)) { // 水浸
			if (body.length() != 0) {
				body.append("\n");
			}
			// Only the string "1" counts as water present. Any other non-empty value reads as no
			// water.
			if ("1".equals(trigger)) {
				body.append(TS("flooding") + ":" + TS("in_water"));
			} else {
				body.append(TS("flooding") + ":" + TS("no_water"));
			}
		}
		
		return body.toString();
	}
	
	/**
	 * 描述遥控设备
	 */
	private static String describeRemoteSend(String cmdDetail) {
		String describe = "";
		StringBuffer text = new StringBuffer();
		// The fields are split on semicolons. If field 0 is "Off" nothing else is read, otherwise
		// fields 0 to 3 are used. For example, "A;B;26;Auto" gives
		// TS(A);TS(B);26℃;TS(Wind_speed)TS(Auto).
		String[] cmd = cmdDetail.split(";");
		if (cmd[0].equals("Off")) {
			describe = TS("Off");
		} else {
			
			// Fields 0 and 1 are translated and field 2 gets a ℃ suffix. The speed follows the
			// wind-speed label with no separator.
			text.append(TS(cmd[0])).append(";").append(TS(cmd[1])).append(";").append(cmd[2] + "℃").append(";").append(TS("Wind_speed"));
			StringBuffer speed = new StringBuffer();
			// Only "Auto" is translated. Other speeds, such as "3", are appended as given.
			if (cmd[3].equals("Auto")) {
				speed.append(TS(cmd[3]));
			} else {
				speed.append(cmd[3]);
			}
			text.append(speed);
			describe = text.toString();
		}
		return describe;
	}
	
	/**
	 * 描述烟感设备
	 */
	private static String describeSmokeState(int trigger) {
		String describe = "";
		// A trigger of 1 means smoke is detected. Every other value, including 0, gives the
		// no-smoke text.
		if (trigger == 1) {
			describe = TS("have_smoke");
		} else {
			describe = TS("no_smoke");
		}
		return describe;
	}
	
	/**
	 * 描述气感设备
	 */
	private static String describeGasState(int trigger) {
		String describe = "";
		// The same rule as the smoke sensor applies: only 1 reports a leak.
		if (trigger == 1) {
			describe = TS("gas_leakage");
		} else {
			describe = TS("no_gas_leakage");
		}
		return describe;
	}
	
	/**
	 * 描述水感设备
	 */
	private static String describeWaterState(int trigger) {
		String describe = "";
		// Only 1 reports water, and every other value reports none.
		if (trigger == 1) {
			describe = TS("in_water");
		} else {
			describe = TS("no_water");
		}
		return describe;
	}
	
	/**
	 * 描述移动感应设备
	 */
	private static String describeMotionState(int trigger) {
		String describe = "";
		// Only 1 reports movement.
		if (trigger == 1) {
			describe = TS("someone_moving");
		} else {
			describe = TS("nobody_moving");
		}
		return describe;
	}
	
	/**
	 * 描述开关状态设备
	 */
	private static String describeSwitchState(int trigger) {
		String describe = "";
		// Only 1 reads as on, and every other trigger reads as closed.
		if (trigger == 1) {
			describe = TS("turnOn");
		} else {
			describe = TS("close");
		}
		return describe;
	}
	
	/**
	 * 描述智能按键设备
	 */
	private static String describeButtonClick(int type) {
		String describe = "";
		// Types 1, 2 and 3 map to single, double and long click. Any other type gives an empty
		// string.
		switch (type) {
		case 1:
			describe = TS("Single_click");
			break;
		case 2:
			describe = TS("Double_click");
			break;
		case 3:
			describe = TS("Long_click");
			break;
		default:
			break;
		}
		return describe;
	}
	
	/**
	 * 描述网络灯泡类型
	 */
	private static String describeBulbMode(int enable, String type) {
		String describe = "";
		// enable 0 gives the closed text whatever the mode is. An empty type gives the on text
		// with no mode. Otherwise the mode name is translated.
		if (enable == 0) {
			describe = TS("close");
		} else if(TextUtils.isEmpty(type)){
			// Four arguments go to the describe_two_words pattern. Here the first is empty, the on
			// text is second and the mode is third.
			describe = String.format(TS("describe_two_words"), "", TS("turnOn"), "", "");
		}else {
			// An unrecognized type keeps a single space as the mode. Matching expects mixed-case
			// names such as "Stage", unlike the upper-case names in describeColorLight.
			String mode =" ";
			if (type.equals("Stage")) {//舞台模式
				mode = TS("Stage_mode");
			}else if(type.equals("Flicker")) {//闪烁模式
				mode = TS("Scintillation mode");
			}else if(type.equals("Cycle")) {//循环模式
				mode = TS("cycle_model");
			}else if(type.equals("Spooky")) {//火焰模式
				mode = TS("Flame mode");
			}else if(type.equals("Normal")) {//普通模式
				mode = TS("normal_model");
			}
			describe = String.format(TS("describe_two_words"), "", TS("turnOn"), mode, "");
		}
		return describe;
	}
	
	/**
	 * 描述IPC
	 */
	private static String describeIpcAlarm(int record, int snap, int pms) {
		// Each flag reads as on only when it equals 1. The three label/value pairs fill
		// describe_three_words in the order record, capture, push.
		return
				String.format(TS("describe_three_words"),
				TS("Func_Alarm_Record"), record == 1 ? TS("open1") : TS("close1"),
				TS("Func_Alarm_Capture"), snap == 1 ? TS("open1") : TS("close1"),
				TS("Func_Alarm_PushMsg"), pms == 1 ? TS("open1") : TS("close1"));
	}
	
	/**
	 * 描述网络插座
	 */
	private static String describePowerSocketWifi(int switch_status, int usb, int snap, int pms) {
		
		// A snap value of 2 drops the capture pair and uses the three-pair pattern. Any other
		// value keeps four pairs, with snap 1 meaning on.
		if (snap == 2) {// 不描述抓图
			
			return String.format(TS("describe_three_words"),
					TS("socket"), switch_status == 1 ? TS("open1") : TS("close1"),
					"USB", usb == 1 ? TS("open1") : TS("close1"),
					TS("Func_Alarm_PushMsg"), pms == 1 ? TS("open1") : TS("close1"));
			
		} else {
			return
					String.format(TS("describe_four_words"),
					TS("socket"), switch_status == 1 ? TS("open1") : TS("close1"),
					"USB",usb == 1 ? TS("open1") : TS("close1"),
					TS("Func_Alarm_Capture"), snap == 1 ? TS("open1") : TS("close1"),
					TS("Func_Alarm_PushMsg"), pms == 1 ? TS("open1") : TS("close1"));
			
		}
	}
	
	/**
	 * 描述灯控
	 */
	private static String describeColorLight(int active, String function) {
		// active 0 returns the closed text before the function is looked at.
		if (active == 0) {
			return TS("close");
		}
		
		if(TextUtils.isEmpty(function)){
			// Unlike describeBulbMode, this puts the on text in the first argument of
			// describe_two_words.
			return String.format(TS("describe_two_words"), TS("turnOn"), "", "", "");
		}
		
		String mode = "";
		// Matching is case-sensitive and expects upper-case names. An unknown function leaves mode
		// empty.
		if (function.equals("STAGE")) {//舞台模式
			mode = TS("Stage_mode");
		}else if(function.equals("FLICKER")) {//闪烁模式
			mode = TS("Scintillation mode");
		}else if(function.equals("CYCLE")) {//循环模式
			mode = TS("cycle_model");
		}else if(function.equals("SPOOKY")) {//火焰模式
			mode = TS("Flame mode");
		}else if(function.equals("NORMAL")) {//普通模式
			mode = TS("normal_model");
		}
		
		return String.format(TS("describe_two_words"), TS("turnOn"), "", mode, "");
	}
	
	/**
	 * 描述窗帘
	 */
	private static String describeCurtain(String curtainCmd) {
		// Null, empty, or any command other than OPEN, CLOSE or PAUSE gives an empty string.
		if (TextUtils.isEmpty(curtainCmd)) {
			return "";
		}
		
		if (curtainCmd.equals("OPEN")) {
			return TS("turnOn");
		} else if (curtainCmd.equals("CLOSE")) {
			return TS("close");
		} else if(curtainCmd.equals("PAUSE")) {
			return TS("Pause");
		} else {
			return "";
		}
	}
	
	/**
	 * 描述智能插座
	 */
	private static String describeSocket(int switch_status, int usb) {
		// The socket switch uses the turnOn/close words, while USB uses open1/close1.
		return String.format(TS("describe_two_words"),
				TS("socket"), switch_status == 1 ? TS("turnOn") : TS("close"),
				"USB", usb == 1 ? TS("open1") : TS("close1"));
	}
	
	/**
	 * 描述墙壁开关
	 */
	private static String describeWallSwitch(int ignoreMask, int controlMask) {
		// A set bit in ignoreMask leaves out a channel: bit 0 is left, bit 1 middle, bit 2 right.
		// A set bit in controlMask turns that channel on. For example, ignoreMask 2 with
		// controlMask 5 gives left on;right on and skips the middle.
		StringBuffer text = new StringBuffer();
		// Each test compares the masked bit with its own value, so bits above bit 2 in either mask
		// have no effect.
		if ((ignoreMask & 0x01) != 1) {
			text.append(TS("left1")).append((controlMask & 0x01) == 1 ? TS("turnOn") : TS("close"));
		}
		if ((ignoreMask & 0x02) != 2) {
			if (text.length() != 0) {
				text.append(";");
			}
			text.append(TS("middle1")).append((controlMask & 0x02) == 2 ? TS("turnOn") : TS("close"));
		}
		if ((ignoreMask & 0x04) != 4) {
			if (text.length() != 0) {
				text.append(";");
			}
			text.append(TS("right1")).append((controlMask & 0x04) == 4 ? TS("turnOn") : TS("close"));
		}
		return text.toString();
	}

	/**
	 * 合并执行设备
	 */
	public static List<BaseDevice> mergeActionDevices(List<BaseDevice> list, BaseLinkageAction action) {
		// 有多少合并多少
		if (action.getCurtainsControl() != null && !action.getCurtainsControl().isEmpty()) {
			// The caller's list is changed in place and is also returned. Per-type lists that are
			// null or empty are skipped. The action must be non-null because its getters are
			// called directly.
			list.addAll(action.getCurtainsControl());
		}
		if (action.getWallSwitchControl() != null && !action.getWallSwitchControl().isEmpty()) {
			list.addAll(action.getWallSwitchControl());
		}
		if (action.getColorLightControl() != null && !action.getColorLightControl().isEmpty()) {
			list.addAll(action.getColorLightControl());
		}
		if (action.getRemoteAutoSend() != null && !action.getRemoteAutoSend().isEmpty()) {
			list.addAll(action.getRemoteAutoSend());
		}
		if (action.getPowerSocketStatus() != null && !action.getPowerSocketStatus().isEmpty()) {
			list.addAll(action.getPowerSocketStatus());
		}
		if (action.getWifiPowerSocketStatus() != null && !action.getWifiPowerSocketStatus().isEmpty()) {
			list.addAll(action.getWifiPowerSocketStatus());
		}
		if (action.getIPCStatus() != null && !action.getIPCStatus().isEmpty()) {
			list.addAll(action.getIPCStatus());
		}
		if (action.getWifiBulbStatus() != null && !action.getWifiBulbStatus().isEmpty()) {
			list.addAll(action.getWifiBulbStatus());
		}
		if (action.getSmartButton() != null && !action.getSmartButton().isEmpty()) {
			list.addAll(action.getSmartButton());
		}
		// 然后按顺序排序
		Collections.sort(list, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				// The raw Comparator casts each element to BaseDevice. Collections.sort is stable,
				// so devices with equal ordinals keep the type order in which they were appended.
				return compareByOrdinal((BaseDevice) o1, (BaseDevice) o2);
			}
			
			public int compareByOrdinal(BaseDevice o1, BaseDevice o2) {
				// The subtraction sorts ordinals in ascending order. With small positive ordinals
				// such as those from assignOrdinals, the difference cannot overflow.
				return o1.getOrdinal() - o2.getOrdinal();
			}
		});
		return list;
	}
	
	/**
	 * 按类型拆分联动执行设备
	 */
	public static void groupDevicesByType(List<BaseDevice> actionList, BaseLinkageAction action) {
		// Each list stays null until a matching device appears. A type that is absent from
		// actionList is therefore set to null on the action, not to an empty list, and
		// mergeActionDevices skips null lists.
		List<ColorLightControl> colorLightControl = null;
		List<CurtainsControl> curtainsControl = null;
		List<PowerSocketStatus> powerSocketStatus = null;
		List<WallSwitchControl> wallSwitchControl = null;
		List<RemoteAutoSend> remoteAutoSend = null;
		List<WifiPowerSocketStatus> wifiPowerSocketStatus = null;
		List<IPCStatus> ipcStatus = null;
		List<WifiBulbStatus> wifiBulbStatus = null;
		List<SmartButton> smartButton = null;
		
		for (int i = 0; i < actionList.size(); i++) {
			// The else-if chain puts each device into at most one list. A device of none of the
			// nine types is not stored anywhere.
			if (actionList.get(i) instanceof ColorLightControl) {
				if (colorLightControl == null) {
					colorLightControl = new ArrayList<>();
				}
				colorLightControl.add((ColorLightControl) actionList.get(i));
			} else if (actionList.get(i) instanceof CurtainsControl) {
				if (curtainsControl == null) {
					curtainsControl = new ArrayList<>();
				}
				curtainsControl.add((CurtainsControl) actionList.get(i));
			} else if (actionList.get(i) instanceof PowerSocketStatus) {
				if (powerSocketStatus == null) {
					powerSocketStatus = new ArrayList<>();
				}
				powerSocketStatus.add((PowerSocketStatus) actionList.get(i));
			} else if (actionList.get(i) instanceof WallSwitchControl) {
				if (wallSwitchControl == null) {
					wallSwitchControl = new ArrayList<>();
				}
				wallSwitchControl.add((WallSwitchControl) actionList.get(i));
			} else if (actionList.get(i) instanceof RemoteAutoSend) {
				if (remoteAutoSend == null) {
					remoteAutoSend = new ArrayList<>();
				}
				remoteAutoSend.add((RemoteAutoSend) actionList.get(i));
			} else if (actionList.get(i) instanceof WifiPowerSocketStatus) {
				if (wifiPowerSocketStatus == null) {
					wifiPowerSocketStatus = new ArrayList<>();
				}
				wifiPowerSocketStatus.add((WifiPowerSocketStatus) actionList.get(i));
			} else if (actionList.get(i) instanceof IPCStatus) {
				if (ipcStatus == null) {
					ipcStatus = new ArrayList<>();
				}
				ipcStatus.add((IPCStatus) actionList.get(i));
			} else if (actionList.get(i) instanceof WifiBulbStatus) {
				if (wifiBulbStatus == null) {
					wifiBulbStatus = new ArrayList<>();
				}
				wifiBulbStatus.add((WifiBulbStatus) actionList.get(i));
			} else if (actionList.get(i) instanceof SmartButton) {
				if (smartButton == null) {
					smartButton = new ArrayList<>();
				}
				smartButton.add((SmartButton) actionList.get(i));
			}
		}
		
		// All nine setters run, so every per-type list on the action is replaced, including lists
		// for types that had no device.
		action.setColorLightControl(colorLightControl);
		action.setCurtainsControl(curtainsControl);
		action.setPowerSocketStatus(powerSocketStatus);
		action.setWallSwitchControl(wallSwitchControl);
		action.setRemoteAutoSend(remoteAutoSend);
		action.setWifiPowerSocketStatus(wifiPowerSocketStatus);
		action.setIPCStatus(ipcStatus);
		action.setWifiBulbStatus(wifiBulbStatus);
		action.setSmartButton(smartButton);
	}
	
	/**
	 * 将传感器事件进行拆分
	 */
	public static void splitSensorEvents(List<BaseDevice> list, LinkCenterEvent event) {
		// 创建拆分列表，遍历事件列表按类型加入拆分列表
		List<EnvironSensor> environSensor = null;
		// The two checks are separate ifs rather than else-if, so a device that is an instance of
		// both types is added to both lists. Other devices are ignored.
		List<GeneralSensor> generalSensor = null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof EnvironSensor) {
				if (environSensor == null) {
					environSensor = new ArrayList<>();
				}
				environSensor.add((EnvironSensor) list.get(i));
			}
			if (list.get(i) instanceof GeneralSensor) {
				if (generalSensor == null) {
					generalSensor = new ArrayList<>();
				}
				generalSensor.add((GeneralSensor) list.get(i));
			}
		}
		// A sensor kind with no entries is set to null on the event.
		event.setEnvironSensor(environSensor);
		event.setGeneralSensor(generalSensor);
	}
	
	/**
	 * 将设备或事件序列号SN合并到字符串集合
	 */
	public static List<String> collectSerialNumbers(List<BaseDevice> list) {
		// Sub-devices contribute getSubSN and network devices contribute getSN, in list order.
		// Other devices are skipped, so the result can be shorter than the input. An empty input
		// gives an empty list, not null.
		List<String> stringList = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof BaseSmartDevice) {
				stringList.add(((BaseSmartDevice) list.get(i)).getSubSN());
			} else if (list.get(i) instanceof BaseWifiDevice) {
				stringList.add(((BaseWifiDevice) list.get(i)).getSN());
			}
		}
		return stringList;
	}
}
