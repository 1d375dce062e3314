/*
 * Loads and changes the on/off state of the channels on one wall switch that sits under a
 * link-center device. loadControl asks the request object for the control list, keeps its first
 * entry in control and passes that entry's control mask to the view. switchControl rewrites the
 * control and ignore masks for one channel, stores the channel index on the list and sends a set
 * request. When the set succeeds, the view toggles the switch at that stored index. onResume
 * reloads the state each time the screen resumes, and onDestroy releases the request.
 */
package com.smarthome.module.linkcenter.module.wallswitch.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.module.linkcenter.message.ModifyResultDialog;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.wallswitch.entity.WallSwitchControlList;
import com.smarthome.module.linkcenter.module.wallswitch.request.WallSwitchControlRequest;
import com.smarthome.module.linkcenter.module.wallswitch.ui.SwitchControlActivity;
import com.smarthome.request.RequestController;

/**
 *      墙壁开关开关控制
 */
public class WallSwitchControlPresenter extends BasePresenter<SwitchControlActivity> {

    private WallSwitchControlRequest request;

    /**
     * Both listeners are created lazily on first use and then reused for every later call;
     * loadCallback is kept for loadControl and setCallback for switchControl.
     */
    private RequestController.ResultListener loadCallback;
    private RequestController.ResultListener setCallback;

    private WallSwitchControlList controlList;
    private WallSwitchControl control;
    private String linkCenterName;

    public WallSwitchControlPresenter(SwitchControlActivity view, String devId, String subSn, String linkCenterName) {
        this.view = view;
        this.linkCenterName = linkCenterName;
        request = new WallSwitchControlRequest(devId, subSn);
    }

    // 加载开关控制状态
    public void loadControl() {
        if (loadCallback == null) {
            loadCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    // The result is cast to WallSwitchControlList, so the load request must
                    // deliver that type.
                    controlList = (WallSwitchControlList) result;
                    // A null or empty list is reported and the view reset instead of indexing it.
                    if (controlList.getWallSwitchControls() == null || controlList.getWallSwitchControls().isEmpty()) {
                        showShortToast(FunSDK.TS("data_error"));
                        finishView();
                        return;
                    }

                    // Only the first entry is used; any further entries are ignored.
                    control = controlList.getWallSwitchControls().get(0);
                    // 根据 控制字 更新控制项
                    view.applySwitchStates(control.getControlMask());
                }
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    hideWaitDialog();
                    ModifyResultDialog.showResult(view, msg, ex, true,linkCenterName);
                }
            };
        }

        // loadControlList returns false when a request is already in flight or the throttle
        // refuses it, and then no wait dialog is shown.
        if (request.loadControlList(loadCallback)) {
            showWaitDialog();
        }
    }

    public void switchControl(int index, boolean checked) {
        // control stays null until a load has returned a non-empty list, so switching before that
        // only shows an error.
        if (control == null) {
            showShortToast(FunSDK.TS("data_error"));
            return;
        }
        // Each case sets or clears the channel's own bit and ignores the other two bits. For index
        // 2 unchecked, the control mask is 2 (binary 010) and the ignore mask is 5 (binary 101),
        // so only the middle bit is applied. For index 2 checked, the control mask is 0. An index
        // outside 1 to 3 leaves both masks as they were, but the request is still sent.
        switch (index) {
        case 1:
            if (checked) {
                control.setControlMask(0);
            } else {
                control.setControlMask(1);        //低位表示开
            }
            control.setIgnoreMask(6);           //高位表示跳过
            break;
        case 2:
            if (checked) {
                control.setControlMask(0);
            } else {
                control.setControlMask(2);
            }
            control.setIgnoreMask(5);
            break;
        case 3:
            if (checked) {
                control.setControlMask(0);
            } else {
                control.setControlMask(4);
            }
            control.setIgnoreMask(3);
            break;
        }
        if (setCallback == null) {
            setCallback = new WeakPresenterCallback(this) {
                @Override
                public void onResult(Object result) {
                    hideWaitDialog();
                    // This reads the index that was stored just before the set request was sent.
                    view.toggleSwitch(controlList.getPos());
                }
            };
        }
        // The index has to be stored before sending, because the success callback reads it back.
        controlList.setPos(index);
        if (request.setControlList(setCallback)) {
            showWaitDialog();
        }
    }

    @Override
    public void onResume() {
        loadControl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.onDestory();
        }
    }
}
