/*
 * Requests the socket status from one device under the name OPPowerSocketGet and parses the reply
 * into a ManySocketStatus. The constructor registers with FunSDK for a session id, and
 * requestStatus sends the read. OnFunSDKResult receives the answer and hands the parsed status to
 * the callback, and onDestory unregisters the id.
 */
package com.smarthome.module.ManySocket.control;

import android.os.Message;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.ManySocket.entity.ManySocketStatus;
import com.smarthome.util.DeviceConfigHelper;

/**
 * Description:多孔插座状态信息处理
 */
public class ManySocketStatusHandler extends BaseResultParser implements IFunSDKResult
{
    private ManySocketStatus status;
    private int mSessionID = 0;
    private String deviceId;

    public ManySocketStatusHandler(String deviceId,ResultCallback callback){
        mSessionID = FunSDK.GetId(mSessionID, this);
        this.callback = callback;
        this.deviceId = deviceId;
    }

    public void requestStatus() {
        DeviceConfigHelper.getConfigByJson(mSessionID, deviceId, "OPPowerSocketGet",0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent)
    {
        switch (msg.what){
            // 获取配置结果
            case 5128:

                if(callback==null){
                    return 0;
                }
                String json=parseResponseData(msg,msgContent);
                if(json==null){
                    callback.handleFailure(msgContent.str);
                    return 0;
                }
                // Parsing uses the raw pData bytes turned into a string, not the json returned
                // above, which serves only as the null check.
                String decodeJson = ByteUtils.bytesToString(msgContent.pData);
                if(json!=null && msgContent.str.equals("OPPowerSocketGet")){
                    // One ManySocketStatus is created on the first reply and parsed again for each
                    // later one.
                    if(status==null){
                        status=new ManySocketStatus();
                    }
                    status.onParse(decodeJson);
                    callback.handleFailure(status);
                }

                break;
        }
        return 0;
    }

    public void onDestory(){
        FunSDK.UnRegUser(mSessionID);
    }
}
