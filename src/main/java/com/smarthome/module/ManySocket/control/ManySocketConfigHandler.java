/*
 * Sends configuration reads and writes for a multi-outlet power socket to one device, then turns
 * the asynchronous answers into callbacks and EventBus posts. The constructor gets a session id
 * from FunSDK with this object as the result receiver. Every send method passes that id, and
 * OnFunSDKResult later receives the replies, which it routes by the configuration name in
 * msgContent.str. Get replies either reach the callback or are published on the default EventBus,
 * while set replies are reported through callback.onResult. onDestory unregisters the id.
 */
package com.smarthome.module.ManySocket.control;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.json.PowerSocketDelay;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.ManySocket.entity.ManySocketDelay;
import com.smarthome.module.ManySocket.entity.ManySocketPowerTiming;
import com.smarthome.module.ManySocket.entity.ManySocketResult;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.module.ManySocket.entity.ManySocketUSBTiming;
import com.smarthome.util.DeviceConfigHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:多孔插座配置处理器
 */
public class ManySocketConfigHandler extends BaseResultParser implements IFunSDKResult
{
    /**
     * Starts at 0 and is replaced in the constructor by the id FunSDK returns for this receiver;
     * every request is tagged with it.
     */
    private int mSessionID = 0;
    private String deviceId;
    /**
     * This field and the next hold the latest parsed timing lists; each get reply builds a new
     * object and replaces them.
     */
    private ManySocketUSBTiming usbTiming;
    private ManySocketPowerTiming powerTiming;
    /**
     * This field and the next are created on the first matching reply and reused after that, so
     * every later reply hands out the same instance.
     */
    private PowerSocketDelay delay;
    private ManySocketDelay delayConfig;

    public ManySocketConfigHandler( String deviceId,ResultCallback callback)
    {
        mSessionID = FunSDK.GetId(mSessionID, this);
        this.callback = callback;
        this.deviceId = deviceId;
    }
    public void sendStatus(ManySocketStatus status,int subCmd) {
        // The status write goes out under the name OPPowerSocketGet, and its successful set reply
        // returns the subCmd unchanged as the result seq.
        DeviceConfigHelper.setConfigByJson(mSessionID, deviceId, "OPPowerSocketGet", status.getSendMsg(), subCmd);
    }

    public void sendRawCommand(String key) {
        DeviceConfigHelper.getConfig(mSessionID, deviceId, key);
    }

    public void sendDelay(PowerSocketDelay powerSocketDelay,int subCmd) {
        DeviceConfigHelper.setConfigByJson(mSessionID, deviceId, powerSocketDelay.getType(), powerSocketDelay.getSendMsg(),subCmd);
    }

    public void sendDelaySwitch(ManySocketDelay manySocketDelay, int subCmd) {

        String str = manySocketDelay.getSendJsonStr();
        // An empty payload is only logged: nothing is sent, so no reply and no callback follow.
        if (TextUtils.isEmpty(str)) {
            Log.e("排插延时set", "发送数据异常");
            return;
        }

        DeviceConfigHelper.setConfigByJson(mSessionID, deviceId,
                "PowerSocket.DelaySwitch", str,subCmd);
    }

    public void sendCommand(String command) {
        DeviceConfigHelper.getConfigByJson(mSessionID, deviceId, command,0);
    }

    public void sendUsbTiming(ManySocketUSBTiming timing,int subCmd,int pos) {
        String msg = HandleConfigData.getSendListData("PowerSocket.AutoUsb", "0x1234", timing.getUsbSocketsTiming());
        // Packs position and sub-command into one seq. For example, pos 3 and subCmd 2 give 50,
        // and the set reply unpacks 50 & 0x0f = 2 and 50 >> 4 = 3. subCmd must stay within 0 to
        // 15, or it spills into the position bits.
        int seq = (pos << 4) + subCmd;
        DeviceConfigHelper.setConfigByJson(mSessionID, deviceId, "PowerSocket.AutoUsb", msg, seq);

    }
    public void sendPowerTiming(ManySocketPowerTiming timing,int subCmd,int pos) {
        String msg = HandleConfigData.getSendListData("PowerSocket.AutoSwitch", "0x1234", timing.getPowerTimingList());
        // Uses the same packing as the USB timing, so AutoSwitch replies are unpacked the same
        // way.
        int seq = (pos << 4) + subCmd;
        DeviceConfigHelper.setConfigByJson(mSessionID, deviceId, "PowerSocket.AutoSwitch", msg, seq);
    }

    public void onDestory() {
        FunSDK.UnRegUser(mSessionID);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent)
    {
        switch (msg.what)
        {
            // 获取配置结果
            case 5128:
                // Without a callback every get reply is dropped, including DelaySwitch and the
                // timings that would otherwise go only to EventBus.
                if(callback==null){
                    return 0;
                }
                String json=parseResponseData(msg,msgContent);
                // When parseResponseData yields null, the callback gets the configuration name so
                // it can tell which request failed.
                if(json==null){
                    callback.handleFailure(msgContent.str);
                    return 0;
                }
                // A missing name cannot be routed, so it is reported as a failure with no
                // argument.
                if (TextUtils.isEmpty(msgContent.str)){
                    callback.handleFailure(null);
                    return 0;
                }
                // The name is first mapped to an index, so unknown names stay at -1 and reach the
                // default branch.
                int whichRet = -1;
                switch (msgContent.str){
                    case "PowerSocket.DelaySwitch":
                        whichRet = 0;
                        break;
                    case "PowerSocket.DelayUsbPower":
                        whichRet = 1;
                        break;
                    case "PowerSocket.AutoSwitch":
                        whichRet = 2;
                        break;
                    case "PowerSocket.AutoUsb":
                        whichRet = 3;
                        break;
                }
                switch (whichRet)
                {
                    case 0:
                        if(delayConfig==null){
                            delayConfig=new ManySocketDelay();
                        }
                        delayConfig.onParse(json);
                        EventBus.getDefault().post(delayConfig);
                        break;
                    case 1:
                        if(delay==null){
                            delay=new PowerSocketDelay();
                        }
                        // The type is set from the reply name before parsing, matching how
                        // sendDelay takes the name from getType.
                        delay.setType(msgContent.str);
                        delay.onParse(json);
                        callback.handleFailure(delay);
                        break;
                    case 2:
                        // AutoSwitch and AutoUsb replies are turned into fresh objects and
                        // published on the default EventBus instead of going to the callback.
                        powerTiming = HandleConfigData.jsonToObj(json, ManySocketPowerTiming.class);
                        EventBus.getDefault().post(powerTiming);
                        break;
                    case 3:
                        usbTiming = HandleConfigData.jsonToObj(json, ManySocketUSBTiming.class);
                        EventBus.getDefault().post(usbTiming);
                        break;
                    default:
                        // Names other than the four handled ones end in handleFailure(null).
                        callback.handleFailure(null);
                }
                break;
            // 设置配置结果
            case 5129:
                if(callback==null){
                    return 0;
                }
                String jsonStr=parseResponseText(msg,msgContent);
                // When no reply text can be read, the callback receives null as the result
                // together with the name.
                if(jsonStr==null){
                    callback.onResult(jsonStr,msgContent.str);
                    return 0;
                }
                // getDataRet decides success or failure from the reply JSON, and each branch then
                // picks the result shape by name.
                boolean isSuccess = HandleConfigData.getDataRet(jsonStr);
                if(isSuccess){

                    int ret = -1;
                    // On success, a null name produces no callback at all.
                    if(msgContent.str!=null){
                        switch (msgContent.str){
                            case "PowerSocket.DelaySwitch":
                                ret = 0;
                                break;
                            case "OPPowerSocketGet":
                                ret = 2;
                                break;
                            case "PowerSocket.DelayUsbPower":
                                ret = 1;
                                break;
                            case "PowerSocket.AutoSwitch":
                                ret = 3;
                                break;
                            case "PowerSocket.AutoUsb":
                                ret = 4;
                                break;
                        }
                        switch (ret){
                            case 0:
                            case 1:
                            case 2:
                                // These names get the raw seq, which for the delay and status
                                // writes is the subCmd passed in.
                                callback.onResult(new ManySocketResult(msgContent.seq,true),msgContent.str);
                                break;
                            case 3:
                            case 4:
                                // seq 低 4 位为子命令，其余为位置
                                callback.onResult(new ManySocketResult(msgContent.seq & 0x0f,true,msgContent.seq >> 4),msgContent.str);
                                break;
                            default:
                                // Any other name that succeeds receives a bare true.
                                callback.onResult(true,msgContent.str);
                        }
                    }
                }else{

                   // On failure, only the listed names get a ManySocketResult; AutoSwitch and AutoUsb
                   // have their seq unpacked into sub-command and position, the others get the whole
                   // seq. Other names receive a bare false, and a null name produces no callback.
                   if(msgContent.str!=null){
                       int bool = -1;
                        switch (msgContent.str){
                            case "PowerSocket.DelaySwitch":
                                bool = 0;
                                break;
                            case "PowerSocket.DelayUsbPower":
                                bool = 1;
                                break;
                            case "PowerSocket.AutoSwitch":
                            case "PowerSocket.AutoUsb":
                                bool = 2;
                                break;
                        }
                        switch (bool){
                            case 0:
                            case 1:
                                callback.onResult(new ManySocketResult(msgContent.seq,false),msgContent.str);
                                break;
                            case 2:
                                // seq 低 4 位为子命令，其余为位置
                                callback.onResult(new ManySocketResult(msgContent.seq & 0x0f,false,msgContent.seq >> 4),msgContent.str);
                                break;
                            default:
                                callback.onResult(false,msgContent.str);
                        }
                    }
                }
                break;
        }
        return 0;
    }
}
