/*
 * Queries a linked power socket's work-record data and writes work records back, using the same
 * FunSDK session pattern as the other socket tasks. requestWorkRecord sends the query, and
 * OnFunSDKResult parses the reply as LinkSocketElectric entries and hands the bare list to the
 * callback. Write results come back as a plain true or false. The records that are written come
 * only from addWorkRecord, which appends to a local list and posts the whole list each time.
 */
package com.smarthome.module.linkcenter.module.linksocket.command;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketElectric;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketWorkRecord;

import java.util.ArrayList;
import java.util.List;

public class SocketWorkRecordTask extends BaseResultParser implements IFunSDKResult{
    private int mSessionID = 0;
    private String mSubSN;
    private String devSN;

    /**
     * Filled only by addWorkRecord and never from a reply, so each send carries every record added
     * in this instance so far.
     */
    private List<LinkSocketWorkRecord>workRecordList;
    /**
     * Holds the last read result, parsed from the PowerSocket.WorkRecord key into
     * LinkSocketElectric entries.
     */
    private List<LinkSocketElectric>electricList;

    public SocketWorkRecordTask(String devSn, String subSn, ResultCallback callback){
        mSessionID = FunSDK.GetId(mSessionID, this);

        this.callback = callback;
        this.devSN = devSn;
        this.mSubSN = subSn;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if(callback!=null){
            switch (msg.what){
                case 5129:{
                    String msgStr = parseResponseText(msg,msgContent);

                    if(msgStr==null){
                        // A write reply that can't be parsed is reported as a null result.
                        callback.onResult(msgStr,msgContent.str);
                        break;
                    }

                    if (HandleConfigData.getDataRet(msgStr)) {
                        // The flag is forwarded for any configuration name, without the name
                        // checks SocketConfigTask makes.
                        callback.onResult(true, msgContent.str);
                    } else {
                        callback.onResult(false, msgContent.str);
                    }
                    break;
                }
                case 5131:{
                    String msgStr = parseResponseText(msg,msgContent);

                    if(msgStr==null){
                        callback.handleFailure(msgContent.str);
                        break;
                    }

                    HandleConfigData<Object> configManager = new HandleConfigData<>();
                    JSONObject src = configManager.getDataObj(msgStr, null);

                    electricList = (List<LinkSocketElectric>) HandleConfigData.getTObj(src, "PowerSocket.WorkRecord", LinkSocketElectric.class);

                    if (electricList == null) {
                        // The list is passed without a NamedValue wrapper, so this result carries
                        // no configuration name.
                        callback.handleFailure(null);
                    } else {
                        callback.handleFailure(electricList);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return 0;
    }

    public void requestWorkRecord(){
        String payload = HandleConfigData.getSendJsonStr("0x1234", "PowerSocket.WorkRecord", "LinkCenter.SubSN", new String[] { mSubSN });
        FunSDK.DevCmdGeneral(mSessionID, devSN, 1042, "PowerSocket.WorkRecord", 4 * 1024, 5000, payload.getBytes(), -1, 0);
    }

    public void sendWorkRecords(){
        if(workRecordList==null){
            System.err.println("发送对象 null！！！");
        }else {
            FunSDK.DevSetConfigByJson(mSessionID, devSN, "PowerSocket.WorkRecord", HandleConfigData.getSendJsonStr("0x1234", "PowerSocket.WorkRecord", "PowerSocket.WorkRecord", workRecordList), -1, 5000, 0);
        }
    }

    public void addWorkRecord(LinkSocketWorkRecord workRecord){
        if(workRecord==null){
            // A null record is only printed, and nothing is sent.
            System.out.println("设置功率对象 null");
        } else {
            if(workRecordList==null){
                workRecordList = new ArrayList<>();
            }
            workRecordList.add(workRecord);

            sendWorkRecords();
        }
    }

    public void onDestory(){
        FunSDK.UnRegUser(mSessionID);
        // Clearing callback makes OnFunSDKResult ignore any reply that is still on its way.
        callback = null;
    }
}
