/*
 * Sends the linkage-rule requests for one device serial: read the list, write one rule (add or
 * change) and delete one rule by ordinal. Each operation creates its request object and listener
 * on first use and reuses them. A call returns false without sending while its request is still
 * sending. Listeners report to the callback with command numbers 1 for get, 2 for add, 3 for
 * delete and 4 for update. Add and update share one request object, so either one blocks the other
 * while it is in flight.
 */
package com.smarthome.module.linkcenter.module.linkage.model;

import android.os.Message;

import com.lib.MsgContent;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.linkage.entity.DeleteLinkage;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkage;
import com.smarthome.module.linkcenter.module.linkage.entity.LinkCenterSuperLinkageList;
import com.smarthome.request.RequestController.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LinkageModel extends BaseResultParser {
    private String mSn;
    private LinkCenterSuperLinkageList getRequest;
    private ResultListener getCallback;
    private LinkCenterSuperLinkageList setRequest;
    private ResultListener setCallback;
    private DeleteLinkage deleteRequest;
    private ResultListener deleteCallback;

    /**
     * callback is the base class's field; every listener checks it for null because onDestory
     * clears it.
     */
    public LinkageModel(String sn, ResultCallback callback) {
        mSn = sn;
        this.callback = callback;
    }

    //get
    public boolean loadLinkages() {
        if (getRequest == null) {
            getRequest = new LinkCenterSuperLinkageList(mSn);
        }

        if (getCallback == null) {
            getCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null) {
                        callback.onSdkResult(1, msg, ex);
                    }
                }

                // Read failures go to handleFailure with a fixed fail code of -1 and command 1,
                // not through onResult.
                @Override
                public void onError(int requestCmd) {
                    if (callback != null) {
                        callback.handleFailure(new ResultFail(-1, 1));
                    }
                }

                // The raw reply of a read is posted on the event bus instead of going to the
                // callback.
                @Override
                public void onResult(Object userObj) {
                    EventBus.getDefault().post(userObj);
                }
            };
        }
        if (getRequest.isSending()) {
            return false;
        }
        getRequest.requestGet(getCallback);
        return true;
    }

    //add
    public boolean addLinkage(LinkCenterSuperLinkage linkage) {
        // The one-item list is created once and cleared on each call, so the request carries only
        // the newest rule.
        if (setRequest == null) {
            setRequest = new LinkCenterSuperLinkageList(mSn);
            ArrayList<LinkCenterSuperLinkage> list = new ArrayList<LinkCenterSuperLinkage>();
            setRequest.setLinkCenterSuperLinkageList(list);
        }
        setRequest.getLinkCenterSuperLinkageList().clear();
        if (setCallback == null) {
            setCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null) {
                        callback.onSdkResult(2, msg, ex);
                    }
                }

                @Override
                public void onError(int requestCmd) {
                    if (callback != null) {
                        // Add never sets pos, so the echoed value is whatever the shared request
                        // last held; the presenter replaces it with -2 on success.
                        callback.onResult(new ResultFail(requestCmd, 2, setRequest.getPos()), null);
                    }
                }

                @Override
                public void onResult(Object userObj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(setRequest.getPos(), 2), null);
                    }
                }
            };
        }
        if (setRequest.isSending()) {
            return false;
        }
        setRequest.getLinkCenterSuperLinkageList().add(linkage);
        setRequest.requestSet(setCallback);
        return true;

    }

    /**
     * pos is echoed back in the result through getPos. ordinal is sent to the device as the
     * ordinal of the linkage to remove.
     */
    public boolean deleteItem(int pos, int ordinal) {
        // The delete body is one item with func "DELETE" that is built once; each call only
        // rewrites its ordinal.
        if (deleteRequest == null) {
            deleteRequest = new DeleteLinkage(mSn);
            List<DeleteItem> list = new ArrayList<DeleteItem>();
            DeleteItem item = new DeleteItem();
            item.setFunc("DELETE");
            list.add(item);
            deleteRequest.setDeleteLinkage(list);
        }
        if (deleteCallback == null) {
            deleteCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null) {
                        callback.onSdkResult(3, msg, ex);
                    }
                }

                @Override
                public void onError(int requestCmd) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(requestCmd, 3, deleteRequest.getPos()), null);
                    }
                }

                @Override
                public void onResult(Object userObj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(deleteRequest.getPos(), 3), null);
                    }
                }
            };
        }

        if (deleteRequest.isSending()) {
            return false;
        }
        // pos and ordinal are written only after the sending check, so a refused call leaves the
        // in-flight request unchanged.
        deleteRequest.setPos(pos);
        deleteRequest.getDeleteLinkage().get(0).setOrdinal(ordinal);
        deleteRequest.requestSet(deleteCallback);
        return true;
    }

    /**
     * Uses the same request object as addLinkage but its own listener, so its results carry
     * command 4 instead of 2.
     */
    public boolean updateLinkage(final int position, LinkCenterSuperLinkage linkage) {
        if (setRequest == null) {
            setRequest = new LinkCenterSuperLinkageList(mSn);
            setRequest.setLinkCenterSuperLinkageList(new ArrayList<LinkCenterSuperLinkage>());
        }
        setRequest.getLinkCenterSuperLinkageList().clear();
        if (setPosCallback == null) {
            setPosCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null) {
                        callback.onSdkResult(4, msg, ex);
                    }
                }

                @Override
                public void onError(int requestCmd) {
                    if (callback != null) {
                        callback.onResult(new ResultFail(requestCmd, 4, setRequest.getPos()), null);
                    }
                }

                @Override
                public void onResult(Object userObj) {
                    if (callback != null) {
                        callback.onResult(new ResultSuccess(setRequest.getPos(), 4), null);
                    }
                }
            };
        }
        if (setRequest.isSending()) {
            return false;
        }
        // The position travels on the request and returns in both the success and the fail result
        // through getPos.
        setRequest.setPos(position);
        setRequest.getLinkCenterSuperLinkageList().add(linkage);
        setRequest.requestSet(setPosCallback);

        return true;
    }


    /**
     * Listener for updates, created on the first updateLinkage call.
     */
    private ResultListener setPosCallback;

    /**
     * Clears callback first so that late listener calls are dropped, then calls onDestory on each
     * request that was created.
     */
    public void onDestory() {
        callback = null;
        if (getRequest != null) {
            getRequest.onDestory();
        }
        if (setRequest != null) {
            setRequest.onDestory();
        }
        if (deleteRequest != null) {
            deleteRequest.onDestory();
        }
    }
}
