/*
 * Reads the status list of one linked power socket sub-device through FunSDK and has no write
 * path. requestStatus sends the query, tagged with the sub-device serial, and OnFunSDKResult
 * parses the reply into statusList and hands it to the callback as a NamedValue.
 */
package com.smarthome.module.linkcenter.module.linksocket.command;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.base.BaseResultParser;
import com.smarthome.base.NamedValue;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;

import java.util.List;

public class SocketStatusTask extends BaseResultParser implements IFunSDKResult{
    private int mSessionID = 0;
    private String mSubSN;
    private String devSN;

    private List<LinkSocketStatus> statusList;

    public SocketStatusTask(String devSn,String subSn, ResultCallback callback){
        // Registers this object as the result listener; the id tags requestStatus and is released
        // in onDestory.
        mSessionID = FunSDK.GetId(mSessionID, this);

        this.callback = callback;
        this.devSN = devSn;
        this.mSubSN = subSn;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if(callback!=null){
            switch (msg.what){
                // Only this message code is handled; all other codes fall through to default and
                // are ignored.
                case 5131:{
                    String msgStr = parseResponseText(msg,msgContent);

                    if(msgStr==null){
                        callback.handleFailure(msgContent.str);
                        break;
                    }

                    HandleConfigData<Object> configManager = new HandleConfigData<>();
                    JSONObject src = configManager.getDataObj(msgStr, null);
                    if (configManager.get_Name().equals("LinkCenter.Status")) {
                        statusList = (List<LinkSocketStatus>) HandleConfigData.getTObj(src, "PowerSocket.Status", LinkSocketStatus.class);

                        // Unlike SocketConfigTask, an empty array is reported the same way as a
                        // missing one, with a null value.
                        if( statusList==null || statusList.size()==0){
                            callback.handleFailure(new NamedValue("LinkCenter.Status",null));
                        } else{
                            callback.handleFailure(new NamedValue("LinkCenter.Status",statusList));
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    public void requestStatus(){
        String payload = HandleConfigData.getSendJsonStr("0x1234", "LinkCenter.Status", "LinkCenter.SubSN", new String[] { mSubSN });
        FunSDK.DevCmdGeneral(mSessionID, devSN, 1042, "LinkCenter.Status", 4 * 1024, 5000, payload.getBytes(), -1, 0);
    }

    public void onDestory(){
        // Releases the session id; the callback stays set.
        FunSDK.UnRegUser(mSessionID);
    }

}
