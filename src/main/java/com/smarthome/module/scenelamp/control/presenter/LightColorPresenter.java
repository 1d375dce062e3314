/*
 * Sends "PowerSocket.Bulb" control commands to a device and passes confirmed replies to a
 * ModeListener. sendControl queues a command under a msgID, and refresh sends the first queued
 * request. onGetResult matches each reply to that request's control object. onSetResult closes the
 * fragment's settings tabs once the device accepts a command.
 */
package com.smarthome.module.scenelamp.control.presenter;

import android.os.Message;

import com.lib.MsgContent;
import com.mobile.myeye.base.ModeBase;
import com.mobile.myeye.listener.ModeListener;
import com.smarthome.base.BaseDeviceFragment;
import com.smarthome.base.RequestParams;
import com.smarthome.module.scenelamp.LightColorFragment;
import com.smarthome.module.scenelamp.entity.SceneLampCmd;
import com.smarthome.module.scenelamp.entity.SceneLampControl;

public class LightColorPresenter extends BaseDeviceFragment<LightColorFragment> {

    /**
     * 用于解析设备返回的数据
     */
    private SceneLampCmd<SceneLampControl> lampCmd;
    /**
     * 颜色值修改监听
     */
    private ModeListener listener;

    public LightColorPresenter() {
    }

    public LightColorPresenter(LightColorFragment view) {
        lampCmd = new SceneLampCmd<>();
        this.fragment = view;
    }

    /**
     * Queues the command without sending it; devId targets the device with serial devSN.
     */
    public void sendControl(int msgID, String devSN, SceneLampControl controlObj) {
        SceneLampCmd<SceneLampControl> sendObj = new SceneLampCmd<>();
        sendObj.setObj(controlObj);
        sendObj.setName("PowerSocket.Bulb");
        sendObj.setSessionID("0x1234");

        RequestParams params = new RequestParams("PowerSocket.Bulb", sendObj);
        params.requestType = 0;
        params.devId = devSN;
        params.timeoutMs = 10_000;
        setRequest(msgID, params);
    }

    public void refresh() {
        sendFirstRequest();
    }

    @Override
    public void onSetResult(int msgID, boolean success, String json, boolean isAll) {
        // Unlike onGetResult, this dismisses loading after every set reply, whatever isAll is.
        if (success && fragment != null) {
            SceneLampCmd<ModeBase> tempCmd = new SceneLampCmd<>(null, json);
            if (tempCmd.isCmdIsTrue()) {
                fragment.closeSettingsTabs();
            }
        }
        dismissLoading();
    }

    @Override
    public void onGetResult(int msgID, boolean success, String json, boolean isAll) {
        if (success) {
            // Assumes a request was queued under msgID, since its command's control object is read
            // without a null check.
            RequestParams requestParams = getRequest(msgID);
            SceneLampControl controlObj = (SceneLampControl) requestParams.sceneCmd.getControlObj();
            // The request's control object is attached before parsing. The listener is told, with
            // code 3, only when the parse reports cmdIsTrue, ret is 100 and that object's
            // cmdIsTrue is set.
            lampCmd.setControlObj(controlObj);
            lampCmd.initByJson(json);
            if (lampCmd.isCmdIsTrue() && lampCmd.getRet() == 100 && controlObj != null && controlObj.cmdIsTrue) {
                if (listener != null) {
                    listener.onUpdate(3, msgID, controlObj);
                }
            }
        }
        if (isAll) {
            dismissLoading();
        }
    }

    @Override
    public void onMessage(Message msg, MsgContent ex) {

    }

    @Override
    public void onResume() {

    }

    public void setListener(ModeListener listener) {
        this.listener = listener;
    }
}
