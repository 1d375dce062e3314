/*
 * Loads the device's sensor linkage list and shows enable switches for the open linkage (trigger
 * 1) and the close linkage (trigger 0). After a load or a returned list, updateLinkageRefs picks
 * those two entries, and updateSwitchStates pushes their enable flags to the fragment.
 * postLinkageList hands the list as sticky JSON to LinkageGeneralItemPresenter, which posts the
 * saved list back to receiveModifyLinkage. setLinkageEnable changes an entry in place and saves
 * the whole list; on failure, restoreEnable flips the flag back.
 */
package com.smarthome.module.linkcenter.module.generalsensor.presenter;

import android.os.Message;

import com.common.json.JsonUtils;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralLinkage;
import com.smarthome.module.linkcenter.module.generalsensor.entity.GeneralLinkageList;
import com.smarthome.module.linkcenter.module.generalsensor.requester.GeneralLinkageRequester;
import com.smarthome.module.linkcenter.module.generalsensor.ui.LinkageMainFragment;
import com.smarthome.request.RequestController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkageMainPresenter extends BaseFragmentPresenter<LinkageMainFragment> implements BaseResultParser.ResultCallback {

    /**
     * Null until the first load or a returned list arrives.
     */
    private GeneralLinkageList linkageList;
    private GeneralLinkageRequester linkageRequester;
    private RequestController.ResultListener<GeneralLinkageList> loadCallback;
    private RequestController.ResultListener<GeneralLinkageList> saveCallback;
    /**
     * The open and close fields point into linkageList, so enabling one edits the list being
     * saved. toggledLinkage is the entry changed last.
     */
    private GeneralLinkage openLinkage, closeLinkage, toggledLinkage;
    /**
     * The value that was requested for toggledLinkage, used to undo the change when the save
     * fails.
     */
    private boolean toggledEnable;

    public LinkageMainPresenter(LinkageMainFragment fragment) {
        super();
        this.fragment = fragment;
        linkageRequester = new GeneralLinkageRequester(DeviceManager.getInstance().
                currentDevId);
        EventBus.getDefault().register(this);
    }

    public void loadLinkages() {
        if (loadCallback == null) {
            loadCallback = new RequestController.ResultListener<GeneralLinkageList>() {
                @Override
                public void onResult(GeneralLinkageList list) {
                    onLoadSuccess(list);
                }

                @Override
                public void onError(int errType) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_f"));
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    dismissLoading();
                    handleResultMessage(msg, msgContent, false);
                }

                private void onLoadSuccess(GeneralLinkageList list) {
                    linkageList = list;
                    updateLinkageRefs();
                }
            };
        }
        // The wait dialog is shown only when the requester reports that the request actually
        // started.
        boolean isLoadStart = linkageRequester.requestLinkage(loadCallback);
        if (isLoadStart) {
            showWaitDialog();
        }
    }

    private void updateLinkageRefs() {
        // When several entries share a trigger, the last one wins. A reference is cleared when
        // a new list lacks that trigger.
        openLinkage = null;
        closeLinkage = null;
        // Entries without an event or a sensor are skipped, and triggers other than 0 and 1 match
        // neither reference.
        for (int i = 0; i < linkageList.size(); i++) {
            if (linkageList.get(i).getGeneralEvent() == null
                    || linkageList.get(i).getGeneralEvent().getGeneralSensor() == null) {
                continue;
            }
            if (linkageList.get(i).getGeneralEvent().getGeneralSensor().getTrigger() == 1) {
                openLinkage = linkageList.get(i);
            }
            if (linkageList.get(i).getGeneralEvent().getGeneralSensor().getTrigger() == 0) {
                closeLinkage = linkageList.get(i);
            }
        }
        updateSwitchStates();
    }

    private void updateSwitchStates() {
        // A switch shows on only for enable == 1. A missing linkage, or any other value such as 2,
        // shows off.
        boolean openEnabled = false, closeEnabled = false;
        if (openLinkage != null && openLinkage.getGeneralEvent() != null) {
            openEnabled = openLinkage.getGeneralEvent().getEnable() == 1;
        }
        if (closeLinkage != null && closeLinkage.getGeneralEvent() != null) {
            closeEnabled = closeLinkage.getGeneralEvent().getEnable() == 1;
        }
        fragment.setCheckedState(openEnabled, closeEnabled);
        // Every path that refreshes the switches also ends the loading indicator here.
        dismissLoading();
    }

    /**
     * The int becomes the wrapper's position, which LinkageGeneralItemPresenter reads as the
     * trigger role to edit. For example, 1 opens the open linkage. Nothing is posted for an empty
     * or unloaded list.
     */
    public void postLinkageList(int mode) {
        if (linkageList == null || linkageList.size() == 0)
            return;
        EventBus.getDefault().postSticky(
                new PostObjWrapper<String>(JsonUtils.toJson(linkageList),
                        LinkageGeneralItemPresenter.class.getSimpleName(), mode));
    }

    @Subscribe
    public void receiveModifyLinkage(PostObjWrapper<GeneralLinkageList> wrapper) {
        if (wrapper == null || wrapper.getPostObj() == null)
            return;

        // Accepts only lists addressed to this class. The incoming list replaces the whole local
        // list and its references.
        if (getClass().getSimpleName().equals(wrapper.getTargetName())) {
            linkageList = wrapper.getPostObj();
            updateLinkageRefs();
        }
    }

    /**
     * Returns without saving when the entry for the role is missing. A role other than 0 or 1
     * still saves the unchanged list, with nothing to undo.
     */
    public void setLinkageEnable(boolean enable, int role) {
        switch (role) {
            case 1:
                if (openLinkage == null || openLinkage.getGeneralEvent() == null
                        || openLinkage.getGeneralEvent().getGeneralSensor() == null) {
                    return;
                }
                openLinkage.getGeneralEvent().setEnable(enable ? 1 : 0);
                break;
            case 0:
                if (closeLinkage == null || closeLinkage.getGeneralEvent() == null
                        || closeLinkage.getGeneralEvent().getGeneralSensor() == null) {
                    return;
                }
                closeLinkage.getGeneralEvent().setEnable(enable ? 1 : 0);
                break;
            default:
                break;
        }
        toggledLinkage = role == 1 ? openLinkage : role == 0 ? closeLinkage : null;
        toggledEnable = enable;
        saveLinkages();
    }

    public boolean isOpenSensorMissing() {
        return openLinkage == null || openLinkage.getGeneralEvent() == null
                || openLinkage.getGeneralEvent().getGeneralSensor() == null;
    }

    public boolean isCloseSensorMissing() {
        return closeLinkage == null || closeLinkage.getGeneralEvent() == null
                || closeLinkage.getGeneralEvent().getGeneralSensor() == null;
    }

    /**
     * Sends the entire list, not just the toggled entry.
     */
    private void saveLinkages() {
        if (saveCallback == null) {
            saveCallback = new RequestController.ResultListener<GeneralLinkageList>() {
                @Override
                public void onResult(GeneralLinkageList list) {
                    onSaveSuccess(list);
                }

                @Override
                public void onError(int errType) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_f"));
                    restoreEnable();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    dismissLoading();
                    handleResultMessage(msg, msgContent, false);
                    restoreEnable();
                }

                // On success the edited flag is kept and the switches are redrawn from it.
                private void onSaveSuccess(GeneralLinkageList generalLinkageList) {
                    showToast(FunSDK.TS("save_s"));
                    updateSwitchStates();
                }
            };
        }
        boolean isLoadStart = linkageRequester.saveLinkage(saveCallback, linkageList);
        if (isLoadStart) {
            showWaitDialog();
        }
    }

    private void restoreEnable() {
        // Writes the opposite of the requested value. For example, a failed request to enable sets
        // enable back to 0, and then the switches are redrawn.
        if (toggledLinkage != null) {
            toggledLinkage.getGeneralEvent().setEnable(toggledEnable ? 0 : 1);
        }
        updateSwitchStates();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (linkageRequester != null) {
            linkageRequester.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty because this presenter receives its results through the ResultListener callbacks.
     */
    @Override
    public void onResult(Object object, String msg) {

    }

    @Override
    public void onSdkResult(int seq, Message msg, MsgContent msgContent) {

    }

    @Override
    public void handleFailure(Object msg) {

    }
}
