/*
 * Drives the scene add/edit screen. It holds one scenario and flattens that scenario's per-type
 * device action lists into a single list sorted by ordinal, which the view shows and edits by
 * position. On save it splits the list back into the per-type lists and sends the scenario through
 * a SceneRequester as an add (mode 1) or a change (mode 2). In mode 2 the scenario arrives as a
 * sticky EventBus wrapper holding JSON and addressed to this class's simple name. A successful
 * save posts a LINKCENTER_SCENE_CHANGED wrapper and finishes the view. onDestroy must be called to
 * unregister from the bus and tear down the requester.
 */
package com.smarthome.module.linkcenter.module.scene.presenter2;

import android.os.Message;
import android.text.TextUtils;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.activity.LinkCenterAddActionFragment;
import com.smarthome.module.linkcenter.describe.DeviceStatusFormatter;
import com.smarthome.module.linkcenter.entity.SmartButton;
import com.smarthome.module.linkcenter.module.common.entity.BaseDevice;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.presenter.SceneRequester;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneItemActivity;
import com.smarthome.module.linkcenter.module.smartbutton.entity.ColorLightControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.CurtainsControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.IPCStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.PowerSocketStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WallSwitchControl;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiBulbStatus;
import com.smarthome.module.linkcenter.module.smartbutton.entity.WifiPowerSocketStatus;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SceneItemPresenter extends BasePresenter<LinkCenterSceneItemActivity> implements BaseResultParser.ResultCallback {

    // 1: 添加, 2: 编辑
    private int sceneMode = 1;
    /**
     * Stays -1 unless mode is 2; it is sent with changeScene and comes back in the success result.
     */
    private int mPos = -1;
    /**
     * Reused list object: getActionList clears and refills it, and getDeviceList hands out this
     * same object, not a copy.
     */
    private List<BaseDevice> deviceList;
    private LinkCenterSuperScenario scenario;
    private SceneRequester sceneRequester;
    private String mSN;

    /**
     * pos means different things by mode: mode 1 uses it as the new scenario's ordinal, and mode 2
     * uses it as the list position to change. Any other mode leaves scenario null until a sticky
     * event fills it.
     */
    public SceneItemPresenter(LinkCenterSceneItemActivity view, String sn, int mode, int pos) {
        mSN = sn;
        this.view = view;
        sceneMode = mode;
        if (sceneMode == 1) {
            scenario = new LinkCenterSuperScenario();
            scenario.setOrdinal(pos);
            getActionList();
        } else if (mode == 2) {
            mPos = pos;
        }
        // Registering comes last because sticky events are delivered during register, so view, mSN
        // and mPos must already be set.
        EventBus.getDefault().register(this);
    }

    /**
     * A wrapper for another target is ignored and stays sticky. A null wrapper, or JSON that
     * parses to null, shows a toast and closes the screen.
     */
    @Subscribe(sticky = true)
    public void receiveEditSceneItem(PostObjWrapper<String> postObject) {
        if (postObject == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
        } else if (postObject.getTargetName().equals(getClass().getSimpleName())) {
            scenario = com.alibaba.fastjson.JSON.parseObject(postObject.getPostObj(), LinkCenterSuperScenario.class);
            if (scenario == null) {
                showShortToast(FunSDK.TS("sorry_data_exception"));
                finishView();
            } else {
                view.setNameAndIcon(scenario.getScenarioName(),
                        scenario.getImage() == null ? -1 : getImageResId(scenario.getImage()));
                view.setDevices(getActionList());
                // 这步很重要，要将接收到的消息移除掉
                EventBus.getDefault().removeStickyEvent(postObject);
            }
        }
    }

    /**
     * Only redraws from the current deviceList without rebuilding it from scenario, so edits made
     * to the list in place are kept.
     */
    @Subscribe
    public void receiveAddAction(PostObjWrapper postObject) {
        if (postObject != null) {
            if (LinkCenterAddActionFragment.class.getSimpleName().equals(postObject.getTargetName())) {
                view.setDevices(deviceList);
            }
        }
    }

    public List<BaseDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Collects every non-empty per-type list into deviceList, then sorts by ordinal.
     */
    private List<BaseDevice> getActionList() {
        // 合并集合到一个
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        deviceList.clear();
        if (scenario.getCurtainsControl() != null && !scenario.getCurtainsControl().isEmpty()) {
            deviceList.addAll(scenario.getCurtainsControl());
        }
        if (scenario.getWallSwitchControl() != null && !scenario.getWallSwitchControl().isEmpty()) {
            deviceList.addAll(scenario.getWallSwitchControl());
        }
        if (scenario.getColorLightControl() != null && !scenario.getColorLightControl().isEmpty()) {
            deviceList.addAll(scenario.getColorLightControl());
        }
        if (scenario.getRemoteAutoSend() != null && !scenario.getRemoteAutoSend().isEmpty()) {
            deviceList.addAll(scenario.getRemoteAutoSend());
        }
        if (scenario.getPowerSocketStatus() != null && !scenario.getPowerSocketStatus().isEmpty()) {
            deviceList.addAll(scenario.getPowerSocketStatus());
        }
        if (scenario.getWifiPowerSocketStatus() != null && !scenario.getWifiPowerSocketStatus().isEmpty()) {
            deviceList.addAll(scenario.getWifiPowerSocketStatus());
        }
        if (scenario.getiPCStatus() != null && !scenario.getiPCStatus().isEmpty()) {
            deviceList.addAll(scenario.getiPCStatus());
        }
        if (scenario.getWifiBulbStatus() != null && !scenario.getWifiBulbStatus().isEmpty()) {
            deviceList.addAll(scenario.getWifiBulbStatus());
        }
        // 按操作顺序排序
        Collections.sort(deviceList, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDevices((BaseDevice) lhs, (BaseDevice) rhs);
            }

            private int compareDevices(BaseDevice l, BaseDevice r) {
                // Subtracting ordinals sorts ascending; for ordinals 3 and 1 the result is 2, so
                // the entry with ordinal 1 comes first.
                return l.getOrdinal() - r.getOrdinal();
            }
        });
        return deviceList;
    }

    /**
     * Rebuilds the scenario's per-type lists from deviceList in its current order. A type with no
     * entries is set to null rather than to an empty list.
     */
    private void splitActionList() {
        if (scenario == null || deviceList == null) {
            return;
        }
        DeviceStatusFormatter.assignOrdinals(deviceList);
        List<ColorLightControl> clc = null;
        List<CurtainsControl> cc = null;
        List<PowerSocketStatus> pss = null;
        List<WallSwitchControl> wswc = null;
        List<RemoteAutoSend> ras = null;
        List<WifiPowerSocketStatus> wpss = null;
        List<IPCStatus> iPCStatuses = null;
        List<WifiBulbStatus> wbss = null;
        List<SmartButton> btns = null;
        // The first matching instanceof branch wins, and an entry that matches none of the types
        // is left out of every list.
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i) instanceof ColorLightControl) {
                if (clc == null) {
                    clc = new ArrayList<ColorLightControl>();
                }
                clc.add((ColorLightControl) deviceList.get(i));
            } else if (deviceList.get(i) instanceof CurtainsControl) {
                if (cc == null) {
                    cc = new ArrayList<CurtainsControl>();
                }
                cc.add((CurtainsControl) deviceList.get(i));
            } else if (deviceList.get(i) instanceof PowerSocketStatus) {
                if (pss == null) {
                    pss = new ArrayList<PowerSocketStatus>();
                }
                pss.add((PowerSocketStatus) deviceList.get(i));
            } else if (deviceList.get(i) instanceof WallSwitchControl) {
                if (wswc == null) {
                    wswc = new ArrayList<WallSwitchControl>();
                }
                wswc.add((WallSwitchControl) deviceList.get(i));
            } else if (deviceList.get(i) instanceof RemoteAutoSend) {
                if (ras == null) {
                    ras = new ArrayList<RemoteAutoSend>();
                }
                ras.add((RemoteAutoSend) deviceList.get(i));
            } else if (deviceList.get(i) instanceof WifiPowerSocketStatus) {
                if (wpss == null) {
                    wpss = new ArrayList<WifiPowerSocketStatus>();
                }
                wpss.add((WifiPowerSocketStatus) deviceList.get(i));
            } else if (deviceList.get(i) instanceof IPCStatus) {
                if (iPCStatuses == null) {
                    iPCStatuses = new ArrayList<IPCStatus>();
                }
                iPCStatuses.add((IPCStatus) deviceList.get(i));
            } else if (deviceList.get(i) instanceof WifiBulbStatus) {
                if (wbss == null) {
                    wbss = new ArrayList<WifiBulbStatus>();
                }
                wbss.add((WifiBulbStatus) deviceList.get(i));
            } else if (deviceList.get(i) instanceof SmartButton) {
                if (btns == null) {
                    btns = new ArrayList<SmartButton>();
                }
                btns.add((SmartButton) deviceList.get(i));
            }
        }
        // Every list is overwritten, so a type removed from deviceList also disappears from the
        // scenario.
        scenario.setColorLightControl(clc);
        scenario.setCurtainsControl(cc);
        scenario.setPowerSocketStatus(pss);
        scenario.setWallSwitchControl(wswc);
        scenario.setRemoteAutoSend(ras);
        scenario.setWifiPowerSocketStatus(wpss);
        scenario.setiPCStatus(iPCStatuses);
        scenario.setWifiBulbStatus(wbss);
    }

    // 设备

    public BaseDevice getDevice(int position) {
        return deviceList.get(position);
    }

    /**
     * Replaces the entry in place without re-sorting; ordinals are only reassigned at save time in
     * splitActionList.
     */
    public void setDevice(BaseDevice device, int position) {
        deviceList.set(position, device);
        view.refreshAdapter();
    }

    // 保存场景

    public void saveScene(String sceneName) {
        if (scenario == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
            return;
        }
        showWaitDialog();
        splitActionList();
        scenario.setScenarioName(sceneName);
        // Created once and reused, so a save made while the previous one is still sending returns
        // false.
        if (sceneRequester == null) {
            sceneRequester = new SceneRequester(mSN, this);
        }
        boolean sent = false;
        if (sceneMode == 1) {
            sent = sceneRequester.addScene(scenario);
        } else if (sceneMode == 2) {
            sent = sceneRequester.changeScene(mPos, scenario);
        }
        updateSendingState(sent);
    }

    // 场景封面

    public boolean hasNoImage() {
        // True for a null or empty image name.
        return TextUtils.isEmpty(scenario.getImage());
    }

    public String getImage() {
        return scenario == null ? null : scenario.getImage();
    }

    /**
     * An empty name is ignored and the current image is kept.
     */
    public void setImage(String image) {
        if (!TextUtils.isEmpty(image)) {
            scenario.setImage(image);
            view.setSceneImage(getImageResId(image));
        }
    }

    /**
     * Maps a default scene name to its drawable and returns -1 for any other name. Because this is
     * a string switch, image must be non-null.
     */
    public int getImageResId(String image) {
        int resId = -1;
        switch (image) {
            case "linkcenter_default_scene_1":
                resId = R.drawable.linkcenter_default_scene_1;
                break;
            case "linkcenter_default_scene_2":
                resId = R.drawable.linkcenter_default_scene_2;
                break;
            case "linkcenter_default_scene_3":
                resId = R.drawable.linkcenter_default_scene_3;
                break;
            case "linkcenter_default_scene_4":
                resId = R.drawable.linkcenter_default_scene_4;
                break;
            case "linkcenter_default_scene_5":
                resId = R.drawable.linkcenter_default_scene_5;
                break;
            case "linkcenter_default_scene_6":
                resId = R.drawable.linkcenter_default_scene_6;
                break;
            case "linkcenter_default_scene_7":
                resId = R.drawable.linkcenter_default_scene_7;
                break;
            case "linkcenter_default_scene_8":
                resId = R.drawable.linkcenter_default_scene_8;
                break;
            case "linkcenter_default_scene_on":
                resId = R.drawable.linkcenter_default_scene_on;
                break;
            case "linkcenter_default_scene_off":
                resId = R.drawable.linkcenter_default_scene_off;
                break;
        }
        return resId;
    }

    /**
     * With a null list the count is 0; the list is full at 10 entries, so 9 gives false and 10
     * gives true.
     */
    public boolean isDeviceListFull() {
        int count = deviceList == null ? 0 : deviceList.size();
        return count >= 10;
    }

    /**
     * The wrapper carries the saved scenario, the position and the serial; the position is -2
     * after an add and the edited position after a change.
     */
    private void onSaveSuccess(int pos) {
        hideWaitDialog();
        showShortToast(FunSDK.TS("save_s"));
        finishView();
        // 通知场景已修改
        EventBus.getDefault().post(new PostObjWrapper<>(scenario, "LINKCENTER_SCENE_CHANGED", pos, mSN));
    }

    @Override
    protected void onResultSuccess(ResultSuccess resultSuccess, String response) {
        // Only the add (2) and change (4) codes are handled; for any other request code nothing
        // happens.
        switch (resultSuccess.getRequestCmd()) {
            // 添加
            case 2:
                onSaveSuccess(-2);
                break;
            // 修改
            case 4:
                onSaveSuccess(resultSuccess.getPos());
                break;
        }
    }

    @Override
    protected void onResultFail(ResultFail fail, String msg) {
        // Add and change failures show the save-failed toast; failures for other codes are
        // ignored.
        switch (fail.getFailCmd()) {
            case 2:
            case 4:
                showShortToast(FunSDK.TS("save_f"));
                break;
        }
    }

    @Override
    public void handleFailure(Object o) {
    }

    @Override
    public void onResult(Object result, String msg) {
        super.onResult(result, msg);
    }

    @Override
    public void onSdkResult(int requestCode, Message msg, MsgContent msgContent) {
        // Any SDK message hides the wait dialog, whichever request code it came from.
        hideWaitDialog();
        dispatchSdkMessage(msg, msgContent, false);
    }

    @Override
    public void onResume() {

    }

    /**
     * Unregistering lets the bus drop this presenter, and the requester's teardown clears its
     * callback so late replies do not reach it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (sceneRequester != null) {
            sceneRequester.onDestory();
        }
    }

}
