/*
 * Fetches and writes the "LinkCenter.Linkage" configuration of one device through FunSDK and
 * reports replies to a ResultCallback. The constructor registers this object with FunSDK as the
 * result receiver and keeps the returned session id, which every request and the final UnRegUser
 * use. requestLinkageInfo sends a general device command, and a 5131 reply is parsed into
 * linkageList or into a PowerSocket.WorkRecord list and handed to the callback. updateLinkages
 * stores a list and sendLinkageConfig pushes it, with the set result arriving as 5129. onDestory
 * clears both lists and unregisters the session.
 */
package com.smarthome.module.linkcenter.module.smartbutton.config;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.entity.HandleConfigData;
import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.smartbutton.entity.LinkCenterLinkage;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketWorkRecord;

import java.util.List;

public class LinkageConfigPresenter extends BaseResultParser implements IFunSDKResult {
    private String devSN;
    private List<PowerSocketWorkRecord> mPowerSocketWorkRecordList;
    /**
     * Starts at 0 and is replaced by the id FunSDK.GetId returns; every request and the unregister
     * call use it.
     */
    private int mSessionID = 0;
    /**
     * Holds the last fetched or caller-supplied linkages; sendLinkageConfig sends exactly this
     * list and does nothing while it is null.
     */
    private List<LinkCenterLinkage> linkageList;

    public LinkageConfigPresenter(String devSN, ResultCallback callback) {
        this.devSN = devSN;
        mSessionID = FunSDK.GetId(mSessionID, this);
        this.callback = callback;
    }

    /**
     * 请求联动配置信息
     *
     * @param subSN   根据联动查询的设备序号
     */
    public void requestLinkageInfo(int type, String subSN) {
        // type is sent as the "Type" field, and subSN picks the sub-device whose linkages are asked
        // for.
        JSONObject Json = new JSONObject();
        Json.put("Name", "LinkCenter.Linkage");
        Json.put("SubSN", subSN);
        Json.put("SessionID", "0x1234");
        Json.put("Type", type);
        // The reply is not returned here; it is handled later in OnFunSDKResult.
        FunSDK.DevCmdGeneral(mSessionID,
                devSN,
                1042,
                "LinkCenter.Linkage",
                4 * 1024,
                5000,
                Json.toJSONString().getBytes(),
                -1,
                0);
    }

    /**
     * 发送联动配置
     */
    public void sendLinkageConfig() {
        // Without a list there is nothing to serialize, so a call before any fetch or
        // updateLinkages only logs and returns.
        if (linkageList == null) {
            System.err.println("发送对象 null！！！");
            return;
        }
        // HandleConfigData.getSendJsonStr wraps linkageList under the "LinkCenter.Linkage" name;
        // the outcome is handled under message 5129.
        FunSDK.DevSetConfigByJson(mSessionID, devSN, "LinkCenter.Linkage", HandleConfigData.getSendJsonStr(
                "0x1234",
                "LinkCenter.Linkage",
                "LinkCenter.Linkage",
                linkageList), -1, 5000, 0);

    }

    /**
     * 更新
     */
    public void updateLinkages(List<LinkCenterLinkage> linkageList) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // also change what a later sendLinkageConfig sends.
        this.linkageList = linkageList;
        sendLinkageConfig();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            // config fetched
            case 5131: {
                // A negative arg1 goes to onSdkResult with 0 marking the fetch path, and nothing
                // is parsed.
                if (msg.arg1 < 0) {
                    callback.onSdkResult(0, msg, msgContent);
                    break;
                }
                String json = parseResponseText(msg, msgContent);
                if (json != null) {
                    HandleConfigData<Object> data = new HandleConfigData<>();
                    JSONObject o = data.getDataObj(json, null);
                    // The reply's Name decides which list is filled; any other name fills nothing
                    // and triggers no callback.
                    if (data.get_Name().equals("LinkCenter.Linkage")) {
                        linkageList = (List<LinkCenterLinkage>) HandleConfigData.getTObj(o, "LinkCenter.Linkage",
                                LinkCenterLinkage.class);
                        // The parsed list is handed to the callback through handleFailure.
                        callback.handleFailure(linkageList);
                    } else if (data.get_Name().equals("PowerSocket.WorkRecord")) {
                        mPowerSocketWorkRecordList = (List<PowerSocketWorkRecord>) HandleConfigData.getTObj(o,
                                "PowerSocket.WorkRecord",
                                PowerSocketWorkRecord.class);
                        callback.handleFailure(mPowerSocketWorkRecordList);
                    }
                }
                break;
            }
            // config set result
            case 5129: {
                // Failures on the set path are reported with 1 instead of 0, so the callback can
                // tell the two requests apart.
                if (msg.arg1 < 0) {
                    callback.onSdkResult(1, msg, msgContent);
                    break;
                }
                String json = parseResponseText(msg, msgContent);
                if (json != null) {
                    // getDataRet sets the success flag, and msgContent.str is passed along either
                    // way; if parseResponseText yields null, no callback is made.
                    if (HandleConfigData.getDataRet(json)) {
                        callback.onResult(true, msgContent.str);
                    } else {
                        callback.onResult(false, msgContent.str);
                    }
                }
                break;
            }
            default:
                break;
        }
        return 0;
    }

    public void onDestory() {
        linkageList = null;
        mPowerSocketWorkRecordList = null;
        // After this, the cleared lists make a later sendLinkageConfig return early.
        FunSDK.UnRegUser(mSessionID);
    }
}
