/*
 * Backs the list of environment linkage rules for the current device. Rules are loaded through
 * EnvirLinkageModel and sorted by ordinal. Deleting or toggling a rule changes the local list
 * first, then sends the whole list, and undoes the change if the save fails. The undo state lives
 * in shared fields, so only one delete or toggle can be pending at a time. editLinkage hands this
 * same list to LinkageItemPresenter through a sticky event, and receiveItem redraws the row after
 * that presenter saves.
 */
package com.smarthome.module.linkcenter.module.envirsensor.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkage;
import com.smarthome.module.linkcenter.module.envirsensor.entity.EnvirLinkageList;
import com.smarthome.module.linkcenter.module.envirsensor.model.EnvirLinkageModel;
import com.smarthome.module.linkcenter.module.envirsensor.ui.LinkageListFragment;
import com.smarthome.request.RequestController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkageListPresenter extends BaseFragmentPresenter<LinkageListFragment>
        implements BaseResultParser.ResultCallback {
    private EnvirLinkageModel model;

    private List<EnvirLinkage> linkages;
    private RequestController.ResultListener<EnvirLinkageList> listCallback;
    private RequestController.ResultListener deleteCallback;
    private RequestController.ResultListener enableCallback;
    /**
     * Index, entry and flags of the pending delete or toggle, read back by onDeleteResult and
     * onEnableResult.
     */
    private int position;
    private EnvirLinkage linkage;
    private boolean wasOnlyItem;
    private int deletedEnable;
    private boolean requestedEnabled;

    public LinkageListPresenter(LinkageListFragment fragment) {
        this.fragment = fragment;
        model = new EnvirLinkageModel(DeviceManager.getInstance().currentDevId);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    /**
     * The callback is created once. The list from the response is sorted in place by ordinal and
     * becomes the list shared with the fragment and the edit screen.
     */
    public void loadLinkages(String subSN) {
        if (listCallback == null) {
            listCallback = new RequestController.ResultListener<EnvirLinkageList>() {
                @Override
                public void onResult(EnvirLinkageList objLinkageList) {
                    dismissLoading();
                    linkages = objLinkageList.getEnvirLinkageList();
                    Collections.sort(linkages, new Comparator<EnvirLinkage>() {
                        @Override
                        public int compare(EnvirLinkage lhs, EnvirLinkage rhs) {
                            return lhs.getOrdinal() - rhs.getOrdinal();
                        }
                    });
                    fragment.setData(linkages);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    handleErrorMessage(msg, msgContent);
                }

                @Override
                public void onError(int type) {
                    dismissLoading();
                    showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")));
                }
            };
        }

        showWaitDialog();
        model.loadLinkages(listCallback, subSN);
    }

    public void deleteLinkage(int pos) {
        if (deleteCallback == null) {
            deleteCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object arg) {
                    dismissLoading();
                    onDeleteResult(true);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    handleResultMessage(msg, msgContent, false);
                    onDeleteResult(false);
                }

                @Override
                public void onError(int type) {
                    dismissLoading();
                    onDeleteResult(false);
                }
            };
        }

        showWaitDialog();
        position = pos;
        // the last remaining linkage is marked with enable -1 instead of being removed
        if (linkages.size() == 1) {
            wasOnlyItem = true;
            // The entry stays in the list with enable set to -1, and its previous enable value is
            // kept so a failed save can restore it.
            linkage = linkages.get(pos);
            deletedEnable = linkage.getEnable();
            linkage.setEnable(-1);
            linkages.set(pos, linkage);
        } else {
            wasOnlyItem = false;
            // The removed entry is held so a failed save can reinsert it at the same index.
            linkage = linkages.remove(pos);
        }
        model.saveLinkages(deleteCallback, linkages);
    }

    /**
     * On failure the local list is put back as it was. On success an only item, which stayed in
     * the list as a -1 marker, is now removed locally, and the fragment drops the row at position.
     */
    private void onDeleteResult(boolean isSuccess) {
        if (!isSuccess) {
            if (wasOnlyItem) {
                linkage.setEnable(deletedEnable);
                linkages.set(position, linkage);
            } else
                linkages.add(position, linkage);
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")));
        } else {
            if (wasOnlyItem)
                linkages.remove(linkage);
            fragment.removeItem(position);
            showToast(FunSDK.TS("delete_s"));
        }
    }

    public void setLinkageEnabled(int pos, boolean enabled) {
        if (enableCallback == null) {
            enableCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object arg) {
                    dismissLoading();
                    onEnableResult(true);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    handleResultMessage(msg, msgContent, false);
                    onEnableResult(false);
                }

                @Override
                public void onError(int type) {
                    dismissLoading();
                    onEnableResult(false);
                }
            };
        }

        showWaitDialog();
        position = pos;
        // Local change first. set returns the element it replaced, which is this same object, so
        // linkage still refers to the toggled entry.
        linkage = linkages.get(pos);
        requestedEnabled = enabled;
        linkage.setEnable(enabled ? 1 : 0);
        linkage = linkages.set(pos, linkage);
        model.saveLinkages(enableCallback, linkages);
    }

    /**
     * On failure the flag is set back to the opposite of the request, so asking to enable (1)
     * falls back to 0.
     */
    private void onEnableResult(boolean isSuccess) {
        if (!isSuccess) {
            linkage.setEnable(requestedEnabled ? 0 : 1);
            linkages.set(position, linkage);
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")));
        } else {
            fragment.updateItem(position);
            showToast(FunSDK.TS("save_s"));
        }
    }

    /**
     * Pos -1 means the edit screen appended a new rule, so the last row is redrawn; otherwise the
     * edited row is redrawn.
     */
    @Subscribe
    public void receiveItem(PostObjWrapper msgData) {
        if (msgData.getTargetName().equals(this.getClass().getSimpleName())) {
            int pos = msgData.getPos();
            if (pos == -1) {
                fragment.updateItem(linkages.size() - 1);
            } else {
                fragment.updateItem(pos);
            }
        }
    }

    public boolean isFull() {
        int size = (linkages == null ? 0 : linkages.size());
        // The list is full at ten rules; a list that has not loaded yet counts as empty.
        return size >= 10;
    }

    /**
     * Creates an empty list if none was loaded, so the edit screen always receives a non-null list
     * to append to. The event is sticky so it still reaches a presenter that registers after the
     * post. Pos -1 opens a new rule.
     */
    public void editLinkage(int pos) {
        if (linkages == null)
            linkages = new ArrayList<>();

        EventBus.getDefault()
                .postSticky(new PostObjWrapper<>(linkages, LinkageItemPresenter.class.getSimpleName(), pos));
    }

    /**
     * Releases the model's request object as well as the EventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null)
            model.onDestory();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleFailure(Object loadFailure) {

    }

    @Override
    public void onResult(Object result, String json) {

    }

    @Override
    public void onSdkResult(int msgId, Message msg, MsgContent msgContent) {

    }
}
