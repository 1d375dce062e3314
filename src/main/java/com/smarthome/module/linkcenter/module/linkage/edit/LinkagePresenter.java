/*
 * Drives the linkage list screen. It asks the model to load linkages for the current device,
 * receives the list over EventBus, sorts it by ordinal and hands it to the view. Edits go out as a
 * sticky post addressed to LinkageEditPresenter and come back as a post addressed to this class.
 * Enable toggles and deletes go through the model, whose results arrive in onResult and are routed
 * by command number. The cached list is shared by all these handlers, so positions from the view
 * index into its ordinal-sorted order.
 */
package com.smarthome.module.linkcenter.module.linkage.edit;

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
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkageList;
import com.smarthome.module.linkcenter.module.linkage.model.LinkageModel;
import com.smarthome.module.linkcenter.module.linkage.ui.LinkCenterLinkageActivity;

import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * linkage list
 */

public class LinkagePresenter extends BasePresenter<LinkCenterLinkageActivity> implements BaseResultParser.ResultCallback {


    private LinkageModel linkageModel;
    /**
     * Null until the first list arrives from the device.
     */
    private LinkCenterSuperLinkageList linkages;

    public LinkagePresenter(LinkCenterLinkageActivity linkageMainActivity) {
        view = linkageMainActivity;
        linkageModel = new LinkageModel(DeviceManager.getInstance().currentDevId, this);
        // Registering is needed for the @Subscribe methods to receive the loaded list and the edit
        // results; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }


    public void editItem(int pos) {
        if (isPositionValid(pos)) {
            // The item is sent as a JSON string, so the edit screen works on its own copy. The
            // post is sticky so that a subscriber registered later still receives it, and
            // onDestroy removes it.
            EventBus.getDefault().postSticky(new PostObjWrapper<>(JSON.toJSONString(linkages.get(pos)), LinkageEditPresenter.class.getSimpleName()));
        }
    }

    /**
     * Shows a data-exception toast and returns false when no list is loaded or the position holds
     * no item, for example pos 5 on a 3-item list.
     */
    private boolean isPositionValid(int pos) {
        boolean ret = false;

        if (linkages == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
        } else if (linkages.get(pos) == null) {
            showShortToast(FunSDK.TS("sorry_data_exception"));
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * load data from device.
     */
    public void loadLinkages() {
        showWaitDialog();
        linkageModel.loadLinkages();
    }


    /**
     * get result from device.
     */
    @Subscribe
    public void responseGetLinkageList(LinkCenterSuperLinkageList linkageList) {
        hideWaitDialog();
        this.linkages = linkageList;
        // The size check keeps a null inner list away from Collections.sort. Ordinals 3, 1, 2 end
        // up as 1, 2, 3, and later positions refer to this order.
        if (linkages.size() > 0) {
            Collections.sort(linkages.getLinkCenterSuperLinkageList(), new Comparator<LinkCenterSuperLinkage>() {
                @Override
                public int compare(LinkCenterSuperLinkage o1, LinkCenterSuperLinkage o2) {
                    return o1.getOrdinal() - o2.getOrdinal();
                }
            });
        }
        view.setData(linkages.getLinkCenterSuperLinkageList());
    }

    /**
     * get result of adding (pos -2) or editing a linkage.
     */
    @Subscribe
    public void receiveEditItem(PostObjWrapper<LinkCenterSuperLinkage> wrapper) {
        if (wrapper != null && LinkagePresenter.class.getSimpleName().equals(wrapper.getTargetName())) {
            LinkCenterSuperLinkage item = wrapper.getPostObj();
            // Position -2 marks a newly added linkage, which is appended; other positions below
            // the list size replace the item at that position.
            if (wrapper.getPos() == -2) {
                linkages.getLinkCenterSuperLinkageList().add(item);
            } else if (wrapper.getPos() < linkages.size()) {
                linkages.getLinkCenterSuperLinkageList().set(wrapper.getPos(), item);
            }
            view.refreshList();
        }
    }

    /**
     * ordinal for a new item: the largest ordinal plus one, or 1 if there is no item.
     */
    public int getNextOrdinal() {
        int max = 1;
        if (linkages != null && linkages.size() != 0) {
            // For ordinals 2, 5 and 3 the maximum is 5, so the next ordinal is 6.
            LinkCenterSuperLinkage maxLinkCenterSuperLinkage = Collections.max(linkages.getLinkCenterSuperLinkageList(), new Comparator<LinkCenterSuperLinkage>() {
                @Override
                public int compare(LinkCenterSuperLinkage o1, LinkCenterSuperLinkage o2) {
                    return o1.getOrdinal() - o2.getOrdinal();
                }
            });
            max = maxLinkCenterSuperLinkage.getOrdinal() + 1;
        }
        return max;
    }

    public void setLinkageEnable(int pos, boolean checked) {
        if (isPositionValid(pos)) {
            LinkCenterSuperLinkage linkCenterSuperLinkage = linkages.get(pos);
            // The item is changed locally before the request is sent, and Func is set to CHANGE
            // for the update; onSaveFail reverts the change if the save fails.
            linkCenterSuperLinkage.setEnable(checked ? 1 : 0);
            linkCenterSuperLinkage.setFunc("CHANGE");
            updateSendingState(linkageModel.updateLinkage(pos, linkCenterSuperLinkage));
        }
    }


    private void onSaveSuccess(ResultSuccess resultSuccess) {
        showShortToast(FunSDK.TS("save_s"));
    }

    private void onSaveFail(ResultFail resultFail) {
        showShortToast(FunSDK.TS("save_f"));
        if (isPositionValid(resultFail.getPos())) {
            LinkCenterSuperLinkage linkCenterSuperLinkage = linkages.get(resultFail.getPos());
            // Flips the enable flag back to undo the local toggle made in setLinkageEnable: a 1
            // set by checking becomes 0 again.
            linkCenterSuperLinkage.setEnable(1 - linkCenterSuperLinkage.getEnable());
            view.updateItem(resultFail.getPos());
        }
    }

    /**
     * delete item from linkage list
     */
    public void deleteItem(int pos) {
        if (isPositionValid(pos)) {
            LinkCenterSuperLinkage item = linkages.get(pos);
            // The local list changes only after the device confirms, in onDeleteSuccess; the
            // request carries both the position and the item's ordinal.
            updateSendingState(linkageModel.deleteItem(pos, item.getOrdinal()));
        }
    }


    private void onDeleteSuccess(ResultSuccess resultSuccess) {
        if (isPositionValid(resultSuccess.getPos())) {
            if (linkages.remove(resultSuccess.getPos())) {
                view.refreshList();
            } else {
                view.removeItem(resultSuccess.getPos());
            }
        }
    }

    private void onDeleteFail(ResultFail resultFail) {
        showShortToast(FunSDK.TS("delete_f"));
    }


    @Override
    protected void onResultSuccess(ResultSuccess resultSuccess, String msg) {
        hideWaitDialog();
        // Command 3 results go to the delete handlers and command 4 results to the save handlers;
        // other commands only hide the wait dialog and reach the base class.
        switch (resultSuccess.getRequestCmd()) {
            case 3:
                onDeleteSuccess(resultSuccess);
                break;
            case 4:
                onSaveSuccess(resultSuccess);
                break;
        }
        super.onResultSuccess(resultSuccess, msg);
    }

    @Override
    protected void onResultFail(ResultFail resultFail, String msg) {
        hideWaitDialog();
        switch (resultFail.getFailCmd()) {
            case 3:
                onDeleteFail(resultFail);
                break;
            case 4:
                onSaveFail(resultFail);
                break;
        }
        super.onResultFail(resultFail, msg);
    }


    @Override
    public void onResume() {

    }


    @Override
    public void handleFailure(Object errorJson) {
        hideWaitDialog();
    }

    @Override
    public void onResult(Object result, String structName) {
        // A null result hides the wait dialog and shows a data-exception toast. Results that are
        // neither ResultSuccess nor ResultFail are ignored.
        if (result == null) {
            hideWaitDialog();
            showShortToast(FunSDK.TS("sorry_data_exception"));
        } else if (result instanceof ResultSuccess) {
            onResultSuccess((ResultSuccess) result, structName);
        } else if (result instanceof ResultFail) {
            onResultFail((ResultFail) result, structName);
        }
    }

    @Override
    public void onSdkResult(int msgId, Message message, MsgContent msgContent) {
        hideWaitDialog();
        dispatchSdkMessage(message, msgContent, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model, clears the sticky edit post left for LinkageEditPresenter and
        // unregisters from EventBus, so no further events reach this presenter.
        linkageModel.onDestory();
        removeStickyFor(LinkageEditPresenter.class);
        EventBus.getDefault().unregister(this);
    }

    public boolean isLimitReached() {
        int sum = 0;
        if (linkages != null) {
            sum = linkages.size();
        }
        // True once 10 or more linkages are loaded; with no list loaded the count is 0.
        return sum >= 10;
    }
}
