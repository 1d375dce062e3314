/*
 * Drives the curtain control screen. Each resume asks for the current state, as often as the
 * throttle allows, and the first entry of the loaded list becomes both the command shown and the
 * object that sendCommand later edits. A command is written into that entry and the whole list is
 * sent through the sender. The screen is updated with the command only on success, and if the
 * sender refuses, the entry is restored. State is shared across callbacks through controlList,
 * mCurtainsControl and pendingCommand, so sendCommand and isCommand work only after a status load
 * has completed.
 */
package com.smarthome.module.linkcenter.module.curtains.timing;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.curtains.control.CurtainsControlSender;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.curtains.entity.CurtainsControlList;
import com.smarthome.module.linkcenter.module.curtains.ui.CurtainsMainActivity;
import com.smarthome.request.RequestController;
import com.smarthome.util.TimeUtils;

public class CurtainsControlPresenter extends BasePresenter<CurtainsMainActivity> {
    private CurtainsControlSender sender;
    private CurtainsControlList controlList;
    private TimeUtils.Throttle throttle;
    private CurtainsControl mCurtainsControl;
    private RequestController.ResultListener statusCallback;
    private RequestController.ResultListener commandCallback;
    /**
     * Holds the command of the last accepted send. applyCommand shows this value rather than
     * reading mCurtainsControl.
     */
    private String pendingCommand;

    /**
     * 结果提示字符串
     */
    private String resultTag;

    public CurtainsControlPresenter(CurtainsMainActivity view, String devMac, String subSN, String resultTag) {
        this.view = view;
        this.resultTag = resultTag;
        // With no device MAC the screen is closed, and sender stays null.
        if (TextUtils.isEmpty(devMac)) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")),
                    Toast.LENGTH_LONG);
            view.finish();
        } else {
            sender = new CurtainsControlSender(devMac, subSN);
        }
    }

    /**
     * 请求窗帘当前状态
     */
    public void requestCurtainsState() {
        // This throttle is separate from the one inside the sender, so a status request has to
        // pass both.
        if (throttle == null) {
            throttle = new TimeUtils.Throttle();
        }

        if (throttle.tryAcquire()) {
            // Each callback is created once and reused for later requests.
            if (statusCallback == null) {
                statusCallback = new WeakPresenterCallback(this) {
                    @Override
                    public void onResult(Object obj) {
                        onStatusLoaded((CurtainsControlList) obj);
                    }

                    @Override
                    public void onMessage(Message msg, MsgContent errContent) {
                        // A failed load hides the dialog and shows the result using resultTag. The
                        // screen stays open.
                        hideWaitDialog();
                        ModifyResultDialog.showResult(view, msg, errContent, true, resultTag);
                    }
                };
            }
            // showWaitDialog runs only when the sender reports that the request went out.
            if (sender.requestStatus(statusCallback)) {
                showWaitDialog();
            }
        }
    }

    private void onStatusLoaded(CurtainsControlList controlList) {
        this.controlList = controlList;
        // A null list shows a data error and calls finishView instead of updating the curtain
        // state.
        if (this.controlList.getCurtainsControlList() == null) {
            showShortToast(FunSDK.TS("data_error"));
            finishView();
        } else {
            // Only the first entry is used, and the screen reflects that entry's Command string.
            mCurtainsControl = this.controlList.getCurtainsControlList().get(0);

            view.updateCurtainState(mCurtainsControl.getCommand());

            hideWaitDialog();
        }
    }

    /**
     * 发送请求命令给服务器
     */
    public void sendCommand(final String command) {
        if (commandCallback == null) {
            commandCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object obj) {
                    applyCommand();
                }
            };
        }
        ((WeakPresenterCallback) commandCallback).showError = false;
        ((WeakPresenterCallback) commandCallback).isGetRequest = false;

        // This needs a completed status load first. mCurtainsControl is the first element of
        // controlList's list, so setting its command changes the list that is sent. A command
        // that is not sent, while another is in flight, is taken back.
        String sentCommand = mCurtainsControl.getCommand();
        mCurtainsControl.setCommand(command);

        if (sender.sendControlList(controlList.getCurtainsControlList(), commandCallback)) {
            pendingCommand = command;
            showWaitDialog();
        } else {
            // Puts back the previous command, so the cached entry returns to its state before this
            // call.
            mCurtainsControl.setCommand(sentCommand);
        }
    }

    /**
     * 命令发送成功后，用已发送的命令更新界面
     */
    private void applyCommand() {
        // Shows the command that last went out.
        view.updateCurtainState(pendingCommand);
        hideWaitDialog();
    }

    /**
     * Compares against the cached entry. After a successful send, that entry already holds the new
     * command, because sendCommand writes it before sending.
     */
    public boolean isCommand(String cmd) {
        return cmd.equals(mCurtainsControl.getCommand());
    }

    @Override
    public void onDestroy() {
        if (sender != null) {
            sender.onDestory();
        }
    }

    /**
     * Every return to the screen reloads the state, subject to both throttles.
     */
    @Override
    public void onResume() {
        requestCurtainsState();
    }
}
