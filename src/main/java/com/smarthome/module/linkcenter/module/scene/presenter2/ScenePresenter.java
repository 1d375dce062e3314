/*
 * Drives the scene list screen: it asks SceneRequester to load scenes, keeps the loaded
 * LinkCenterSuperScenarioList, and turns request outcomes into view updates and toasts. Loaded
 * lists arrive through an EventBus subscription. Changed scenes come back as PostObjWrapper events
 * tagged LINKCENTER_SCENE_CHANGED. Activate and delete outcomes come through onResultSuccess and
 * onResultFail, keyed by command codes 5 and 3. Positions -1 and -2 stand for the all-lights-on
 * and all-lights-off scenes, which are removed from the list and addressed by ordinals 1 and 2.
 */
package com.smarthome.module.linkcenter.module.scene.presenter2;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenario;
import com.smarthome.module.linkcenter.module.scene.entity.LinkCenterSuperScenarioList;
import com.smarthome.module.linkcenter.module.scene.presenter.SceneRequester;
import com.smarthome.module.linkcenter.module.scene.ui.LinkCenterSceneActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 场景列表业务逻辑
 */
public class ScenePresenter extends BasePresenter<LinkCenterSceneActivity> implements BaseResultParser.ResultCallback {
    private LinkCenterSuperScenarioList scenarioList;

    private SceneRequester sceneModel;

    public ScenePresenter(LinkCenterSceneActivity view) {
        this.view = view;
        // The requester is bound to the device that is current at construction time.
        sceneModel = new SceneRequester(DeviceManager.getInstance().currentDevId, this);
        EventBus.getDefault().register(this);
    }

    /**
     * The cap of 10 counts only the scenes left after ordinals 1 and 2 are removed; a missing list
     * counts as 0.
     */
    public boolean isListFull() {
        int maxCount = 10;
        int size = scenarioList==null? 0 : scenarioList.size();
        return size >= maxCount;
    }
    /**
     * Shows the data-error toast and closes the screen when the list or the scene at pos is
     * absent, returning true so the caller stops.
     */
    private boolean isScenarioMissing(int pos){
        if(scenarioList==null || scenarioList.get(pos)==null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return true;
        }
        return false;
    }

    /**
     * Only raises mMaxOrdinal, never lowers it; starting from 2 with ordinals 3 and 7 it ends at
     * 7, and deleting the scene with ordinal 7 later leaves it at 7.
     */
    private void updateMaxOrdinal() {
        int count = scenarioList.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (scenarioList.get(i).getOrdinal() > mMaxOrdinal) {
                    mMaxOrdinal = scenarioList.get(i).getOrdinal();
                }
            }
        }
    }

    /**
     * Starts at 2, so the first ordinal nextOrdinal returns is at least 3, above the two
     * all-lights ordinals.
     */
    private int mMaxOrdinal = 2;

    /**
     * Pre-increment: each call raises the stored maximum and returns it, so after a load whose
     * highest ordinal is 7 the calls return 8, then 9.
     */
    public int nextOrdinal() {
        return ++mMaxOrdinal;
    }

    /**
     * 刷新列表
     */
    public void refreshScenes() {
        showWaitDialog();
        sceneModel.loadSceneList();
    }

    /**
     * 设置选中的场景
     */
    public void postScenario(int pos) {
        if(scenarioList==null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }
        LinkCenterSuperScenario scenario = scenarioList.get(pos);
        if(scenario == null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }
        // Posted as a sticky event holding the scene's JSON text and addressed by
        // SceneItemPresenter's simple name, so a subscriber registered later still receives it.
        EventBus.getDefault().postSticky(new PostObjWrapper(JSON.toJSONString(scenario), SceneItemPresenter.class.getSimpleName()));
    }

    @Subscribe
    public void responseGetSceneList(LinkCenterSuperScenarioList scenarioList) {
        hideWaitDialog();
        if(scenarioList==null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
        }
        this.scenarioList = scenarioList;
        // Guarantees an inner list, so later add and set on scenarioList take effect instead of
        // being skipped.
        if(this.scenarioList.getLinkCenterSuperScenario()==null){
            this.scenarioList.setLinkCenterSuperScenario(new ArrayList<LinkCenterSuperScenario>());
        }
        List<LinkCenterSuperScenario> newList = this.scenarioList.getLinkCenterSuperScenario();
        // Walks backwards so removing an entry does not shift the indices still to be visited.
        for (int i = newList.size() - 1; i >= 0; i--) {
            if (newList.get(i).getOrdinal() == 1 || newList.get(i).getOrdinal() == 2) {
                newList.remove(i);
            }
        }
        // The view is given the same list object scenarioList holds, so later add, set and remove
        // calls change that list.
        view.setSceneList(newList);
        updateMaxOrdinal();
    }

    /**
     * 注册接收场景对象返回的事件
     */
    @Subscribe
    public void receiveSetScene(PostObjWrapper<LinkCenterSuperScenario> wrapper) {
        // Position -2 appends a new scene, and 0..size-1 replaces that entry; any other position
        // is ignored.
        if (wrapper != null && "LINKCENTER_SCENE_CHANGED".equals(wrapper.getTargetName())) {
            if (wrapper.getPos() == -2) {
                scenarioList.add(wrapper.getPostObj());
                view.insertItem(scenarioList.size() - 1);
            } else if (wrapper.getPos() >= 0 && wrapper.getPos() < scenarioList.size()) {
                scenarioList.set(wrapper.getPos(), wrapper.getPostObj());
                view.updateItem(wrapper.getPos());
            }
        }
    }

    public void deleteScenario(int pos) {
        if(scenarioList == null || scenarioList.get(pos) == null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }
        showWaitDialog();
        LinkCenterSuperScenario scenario = scenarioList.get(pos);
        // The wait dialog stays up until onDeleteSuccess or the command 3 branch of onResultFail
        // hides it.
        sceneModel.deleteSceneByPos(pos, scenario.getOrdinal());
    }

    public void runScenario(int pos) {
        hideWaitDialog();
        if(scenarioList == null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }

        LinkCenterSuperScenario scenario = scenarioList.get(pos);
        if(scenario == null){
            showShortToast(FunSDK.TS("sorry_data_exception"));
            finishView();
            return;
        }

        // Whether the activate request was sent is passed on to updateSendingState.
        updateSendingState(sceneModel.activateSceneByPos(pos, scenario.getOrdinal()));
    }

    @Override
    public void onResume() {

    }


    /**
     * For -1 and -2 the view resets its toggle state and the toast names the all-on or all-off
     * action. For a list position the view resets that item, and the toast names the scene when it
     * can be found.
     */
    private void onScenarioOpenFailed(int pos){
        hideWaitDialog();
        if (pos < 0) {
            view.resetCheckedState(pos);
            if (pos == -1) {
                showShortToast(FunSDK.TS("one_key_on_light") + " " + FunSDK.TS("scene_open_f"));
            } else if (pos == -2) {
                showShortToast(FunSDK.TS("one_key_off_light") + " " + FunSDK.TS("scene_open_f"));
            }
        } else {
            view.resetCheckedItem(pos);
            if(scenarioList==null){
                showShortToast(FunSDK.TS("scene_open_f"));
                return;
            }
            LinkCenterSuperScenario scenario = scenarioList.get(pos);
            if(scenario == null){
                showShortToast(FunSDK.TS("scene_open_f"));
            }else{
                showShortToast(scenario.getScenarioName() + " " + FunSDK.TS("scene_open_f"));
            }
        }
    }

    /**
     * Undoes the flag set by onScenarioTriggerSet; a missing list or an out-of-range pos is
     * ignored because get returns null.
     */
    public void clearTrigger(int pos){
        if (scenarioList != null) {
            LinkCenterSuperScenario scenario = scenarioList.get(pos);
            if(scenario != null) {
                scenario.setTrigger(false);
            }
        }
    }
    private void onScenarioTriggerSet(int pos) {
        hideWaitDialog();
        if (pos < 0) {
            view.scheduleDelayedCheck(pos);
            if (pos == -1) {
                showShortToast(FunSDK.TS("one_key_on_light") + " " + FunSDK.TS("scene_open"));
            } else if (pos == -2) {
                showShortToast(FunSDK.TS("one_key_off_light") + " " + FunSDK.TS("scene_open"));
            }
        } else {
            view.scheduleDelayedCheck(pos);
            if (scenarioList == null) {
                showShortToast(FunSDK.TS("scene_open"));
                return;
            }
            LinkCenterSuperScenario scenario = scenarioList.get(pos);
            if (scenario == null) {
                showShortToast(FunSDK.TS("scene_open"));
            } else {
                scenario.setTrigger(true);
                showShortToast(scenario.getScenarioName() + FunSDK.TS("scene_open"));
            }
       }
    }


    @Override
    protected void onResultSuccess(ResultSuccess success, String sourceMessage) {
        // Command codes other than 5 and 3 are ignored.
        switch (success.getRequestCmd()) {
            case 5:
                //激活场景
                onScenarioTriggerSet(success.getPos());
                break;
            case 3:
                //触发--》删除cmd
                onDeleteSuccess(success);
                break;
        }
    }

    private void onDeleteSuccess(ResultSuccess success) {
        hideWaitDialog();
        // If the returned position no longer holds a scene, the screen closes with a data-error
        // toast and nothing is removed.
        if (!isScenarioMissing(success.getPos())) {
            showShortToast(FunSDK.TS("delete_s"));
            scenarioList.remove(success.getPos());
            view.removeItem(success.getPos());
        }
    }

    @Override
    protected void onResultFail(ResultFail fail, String sourceMessage) {
            switch (fail.getFailCmd()) {
                case 5:
                    //激活场景
                    onScenarioOpenFailed(fail.getPos());
                    break;
                case 3:
                    //触发
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("delete_f"));
                    break;
            }
    }

    @Override
    protected void onFailure(ResultFail fail){
        // Only failure command 1 is handled, closing the screen after the data-error toast; other
        // codes do nothing.
        switch (fail.getFailCmd()){
            case 1:
                hideWaitDialog();
                showShortToast(FunSDK.TS("sorry_data_exception"));
                finishView();
                break;
        }
    }


    @Override
    public void handleFailure(Object arg) {
        super.handleFailure(arg);
    }

    @Override
    public void onResult(Object obj, String why) {
        super.onResult(obj, why);
    }

    @Override
    public void onSdkResult(int id, Message msg, MsgContent ex) {
        super.onSdkResult(id, msg, ex);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sticky event for SceneItemPresenter, the target postScenario addresses, and
        // unregisters the subscription made in the constructor.
        removeStickyFor(SceneItemPresenter.class);
        EventBus.getDefault().unregister(this);
        if(sceneModel!=null) {
            sceneModel.onDestory();
        }
    }

    public void turnOnAllLights(){
        showWaitDialog();
        // Position -1 with ordinal 1 selects the all-on scene; -1 is the value
        // onScenarioTriggerSet and onScenarioOpenFailed map to the all-on toasts.
        sceneModel.activateSceneByPos(-1, 1);
    }

    public void turnOffAllLights(){
        showWaitDialog();
        // Same path with position -2 and ordinal 2 for the all-off scene.
        sceneModel.activateSceneByPos(-2, 2);
    }
}
