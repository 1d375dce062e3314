/*
 * Wraps the link-center defence commands for one device serial: fetching the list, adding,
 * changing and deleting. Each command keeps one lazily created request object and one listener,
 * both reused across calls. A call returns false without sending while its request object is busy.
 * Add and change share one set request, so either blocks the other. They differ only in the func
 * tag, the stored position and the command code (2 or 4) reported back. SDK messages reach the
 * ResultCallback as onSdkResult. Outcomes reach it as onResult or handleFailure, except the list
 * fetch result, which is posted on EventBus.
 */
package com.smarthome.module.linkcenter.module.defence.request;

import android.os.Message;

import com.lib.MsgContent;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.defence.entity.DeleteDefence;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefence;
import com.smarthome.module.linkcenter.module.defence.entity.LinkCenterSuperDefenceList;
import com.smarthome.request.RequestController.ResultListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 布防的请求类
 */

public class DefenceRequest extends BaseResultParser {

    /**
     * Device serial given to every request object created here.
     */
    private String mSn;

    /**
     * Each listener is built on first use and kept, so a command has one listener for this
     * object's life.
     */
    private ResultListener getListCallback;
    private ResultListener addCallback;
    private ResultListener deleteCallback;
    private ResultListener changeCallback;

    /**
     * Fetching and setting use separate instances, so a fetch does not block a save.
     * setListRequest serves both add and change.
     */
    private LinkCenterSuperDefenceList getListRequest;
    private LinkCenterSuperDefenceList setListRequest;
    private DeleteDefence deleteRequest;

    /**
     * callback is the inherited field every listener reads, and onDestory clears it.
     */
    public DefenceRequest(String sn, ResultCallback callback) {
        this.mSn = sn;
        this.callback = callback;
    }

    /**
     * 请求获取所有联动中心布防列表
     * @return 是否发出请求, false 表示上一次请求仍在发送中。
     */
    public boolean requestDefenceList() {
        if (null == getListRequest) {
            getListRequest = new LinkCenterSuperDefenceList(mSn);
        }

        if (null == getListCallback) {
            // Reports with command code 1.
            getListCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (null != callback) {
                        callback.onSdkResult(1, msg, ex);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    // The fetched list goes to EventBus subscribers, not to callback.
                    EventBus.getDefault().post(obj);
                }

                @Override
                public void onError(int errCode) {
                    if (null != callback) {
                        // Reported with -1 and command 1; errCode itself is not passed on.
                        callback.handleFailure(new ResultFail(-1, 1));
                    }
                }
            };

        }

        // Checked after setup, so a busy request is refused without its contents being touched.
        if (getListRequest.isSending()) {
            return false;
        }

        getListRequest.requestGet(getListCallback);

        return true;
    }

    /**
     * 添加布防
     * @param defence 需要被添加的布防
     * @return 是否发出请求, false 表示上一次请求仍在发送中。
     */
    public boolean addDefence(LinkCenterSuperDefence defence) {
        // Given an empty list once; add and change clear and refill it on each call.
        if (null == setListRequest) {
            setListRequest = new LinkCenterSuperDefenceList(mSn);
            List<LinkCenterSuperDefence> defences = new ArrayList<>();
            setListRequest.setLinkCenterSuperDefenceList(defences);
        }

        if (null == addCallback) {
            addCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (null != callback) {
                        callback.onSdkResult(2, msg, ex);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (null != callback) {
                        // Reports the position held by setListRequest. changeDefence sets it but
                        // addDefence does not, so an add reports whatever value was there before.
                        callback.onResult(new ResultSuccess(setListRequest.getPos(), 2), null);
                    }
                }

                @Override
                public void onError(int errCode) {
                    if (null != callback) {
                        callback.onResult(new ResultFail(errCode, 2, setListRequest.getPos()), null);
                    }
                }
            };
        }

        if (setListRequest.isSending()) {
            return false;
        }

        // The func tag is set on the caller's own object, which then becomes the single item in
        // the sent list.
        defence.setFunc("ADD");
        setListRequest.getLinkCenterSuperDefenceList().clear();
        setListRequest.getLinkCenterSuperDefenceList().add(defence);
        setListRequest.requestSet(addCallback);

        return true;
    }

    /**
     * 删除布防
     * @param pos 要删除的联动的 position
     * @param ordinal 要删除的联动的 ordinal
     * @return 是否发出请求, false 表示上一次请求仍在发送中。
     */
    public boolean deleteDefence(int pos, int ordinal) {
        // Built once with a single DELETE item. Later calls only change that item's ordinal and
        // the stored position.
        if (null == deleteRequest) {
            deleteRequest = new DeleteDefence(mSn);
            List<DeleteItem> items = new ArrayList<>();
            DeleteItem deleteItem = new DeleteItem();
            deleteItem.setFunc("DELETE");
            items.add(deleteItem);
            deleteRequest.setDeleteDefence(items);
        }

        if (null == deleteCallback) {
            deleteCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (null != callback) {
                        callback.onSdkResult(3, msg, ex);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (null != callback) {
                        callback.onResult(new ResultSuccess(deleteRequest.getPos(), 3), null);
                    }
                }

                @Override
                public void onError(int errCode) {
                    if (null != callback) {
                        callback.onResult(new ResultFail(errCode, 3, deleteRequest.getPos()), null);
                    }
                }
            };
        }

        if (deleteRequest.isSending()) {
            return false;
        }

        // The stored pos is what the listener reports back, and ordinal goes into the one item
        // that is sent.
        deleteRequest.setPos(pos);
        DeleteItem item = deleteRequest.getDeleteDefence().get(0);
        item.setOrdinal(ordinal);
        deleteRequest.requestSet(deleteCallback);

        return true;
    }


    /**
     * 修改布防
     * @param pos 布防列表中的 position
     * @param defence 需要被修改后的联动
     * @return 是否发出请求, false 表示上一次请求仍在发送中。
     */
    public boolean changeDefence(int pos, LinkCenterSuperDefence defence){
        if (null == setListRequest) {
            setListRequest = new LinkCenterSuperDefenceList(mSn);
            List<LinkCenterSuperDefence> defences = new ArrayList<>();
            setListRequest.setLinkCenterSuperDefenceList(defences);
        }

        if (null == changeCallback) {
            changeCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (null != callback) {
                        // Command code 4 distinguishes a change from an add, which uses 2 on the
                        // same request.
                        callback.onSdkResult(4, msg, ex);
                    }
                }

                @Override
                public void onResult(Object obj) {
                    if (null != callback) {
                        callback.onResult(new ResultSuccess(setListRequest.getPos(), 4), null);
                    }
                }

                @Override
                public void onError(int errCode) {
                    if (null != callback) {
                        callback.onResult(new ResultFail(errCode, 4, setListRequest.getPos()), null);
                    }
                }
            };
        }

        if (setListRequest.isSending()) {
            return false;
        }

        defence.setFunc("CHANGE");
        setListRequest.getLinkCenterSuperDefenceList().clear();
        // Stored before sending, so the result listener can report this position back.
        setListRequest.setPos(pos);
        setListRequest.getLinkCenterSuperDefenceList().add(defence);
        setListRequest.requestSet(changeCallback);

        return true;
    }
    

    /**
     * 释放请求, 应该在 activity 或者 fragment 的 onDestroy 中调用
     */
    public void onDestory() {
        // Cleared first, so listeners that check callback do nothing once this runs.
        callback = null;

        if (null != getListRequest) {
            getListRequest.onDestory();
        }

        if (null != setListRequest) {
            setListRequest.onDestory();
        }
        
        if (null != deleteRequest) {
            deleteRequest.onDestory();
        }

    }
}
