/*
 * Sends timing requests for one device serial and reports the outcome to a ResultCallback. Three
 * request objects are created lazily and reused: one for queries, one shared by add and change,
 * and one for deletes. Each call returns false without sending while its request object is still
 * sending. Each listener is also built once and tags its results with a command code (1 query, 2
 * add, 3 delete, 4 change), except that a query result is posted on EventBus instead of to the
 * callback. onDestory clears the callback, after which the listeners drop any late result.
 */
package com.smarthome.module.linkcenter.module.timing.sender;

import android.os.Message;

import com.lib.MsgContent;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.entity.DeleteItem;
import com.smarthome.module.linkcenter.module.timing.entity.DeleteTiming;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTiming;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTimingList;
import com.smarthome.request.RequestController;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimingRequester extends BaseResultParser {
    private String mSn;

    private RequestController.ResultListener queryCallback;
    private RequestController.ResultListener addCallback;
    private RequestController.ResultListener changeCallback;
    private RequestController.ResultListener deleteCallback;

    private LinkCenterSuperTimingList timingQuery;
    /**
     * Shared by add and change, so either one in flight blocks the other. It holds exactly one
     * timing per request.
     */
    private LinkCenterSuperTimingList timingSetter;
    private DeleteTiming deleteRequest;

    public TimingRequester(String devSn, ResultCallback callback) {
        mSn = devSn;
        this.callback = callback;
    }

    /**
     * Returns true when a query was sent. A query error reaches handleFailure as a ResultFail with
     * -1 rather than the listener's id.
     */
    public boolean queryTimings() {
        if (timingQuery == null)
            timingQuery = new LinkCenterSuperTimingList(mSn);

        if (queryCallback == null) {
            queryCallback = new RequestController.ResultListener() {

                @Override
                public void onResult(Object o) {
                    EventBus.getDefault().post(o);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null)
                        callback.onSdkResult(1, msg, ex);
                }

                @Override
                public void onError(int id) {
                    if (callback != null)
                        callback.handleFailure(new ResultFail(-1, 1));
                }
            };
        }

        if (timingQuery.isSending()) {
            return false;
        } else {
            timingQuery.requestGet(queryCallback);
            return true;
        }
    }

    /**
     * Marks the timing ADD and sends it as the only list entry. The position is not set here, so
     * getPos reports whatever the shared setter held before.
     */
    public boolean addTiming(LinkCenterSuperTiming timing) {
        if (timingSetter == null) {
            timingSetter = new LinkCenterSuperTimingList(mSn);
            ArrayList<LinkCenterSuperTiming> list = new ArrayList<>();
            timingSetter.setLinkCenterSuperTimingList(list);
        }

        if (addCallback == null) {
            addCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object o) {
                    if (callback != null)
                        callback.onResult(new ResultSuccess(timingSetter.getPos(), 2), null);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null)
                        callback.onSdkResult(2, msg, ex);
                }

                @Override
                public void onError(int id) {
                    if (callback != null)
                        callback.onResult(new ResultFail(id, 2, timingSetter.getPos()), null);
                }
            };
        }

        if (timingSetter.isSending()) {
            return false;
        } else {
            timing.setFunc("ADD");
            timingSetter.getLinkCenterSuperTimingList().clear();
            timingSetter.getLinkCenterSuperTimingList().add(timing);
            timingSetter.requestSet(addCallback);
            return true;
        }
    }

    /**
     * Works like addTiming but marks the timing CHANGE and stores pos on the setter, so success
     * and failure both report the edited position with code 4.
     */
    public boolean changeTiming(int pos, LinkCenterSuperTiming timing) {
        if (timingSetter == null) {
            timingSetter = new LinkCenterSuperTimingList(mSn);
            ArrayList<LinkCenterSuperTiming> list = new ArrayList<>();
            timingSetter.setLinkCenterSuperTimingList(list);
        }

        if (changeCallback == null) {
            changeCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object o) {
                    if (callback != null)
                        callback.onResult(new ResultSuccess(timingSetter.getPos(), 4), null);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null)
                        callback.onSdkResult(4, msg, ex);
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null)
                        callback.onResult(new ResultFail(errorCode, 4, timingSetter.getPos()), null);

                }
            };
        }

        if (timingSetter.isSending()) {
            return false;
        } else {
            timing.setFunc("CHANGE");
            timingSetter.getLinkCenterSuperTimingList().clear();
            timingSetter.getLinkCenterSuperTimingList().add(timing);
            timingSetter.setPos(pos);
            timingSetter.requestSet(changeCallback);
            return true;
        }
    }

    /**
     * The DELETE item is created once and reused; each call only sets its ordinal and the position
     * that is reported back with code 3.
     */
    public boolean deleteTiming(int pos, int ordinal) {
        if (deleteRequest == null) {
            deleteRequest = new DeleteTiming(mSn);
            List<DeleteItem> list = new ArrayList<>();
            DeleteItem deleteItem = new DeleteItem();
            deleteItem.setFunc("DELETE");
            list.add(deleteItem);
            deleteRequest.setDeleteTiming(list);
        }

        if (deleteCallback == null) {
            deleteCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object o) {
                    if (callback != null)
                        callback.onResult(new ResultSuccess(deleteRequest.getPos(), 3), null);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    if (callback != null)
                        callback.onSdkResult(3, msg, ex);
                }

                @Override
                public void onError(int errorCode) {
                    if (callback != null)
                        callback.onResult(new ResultFail(errorCode, 3, deleteRequest.getPos()), null);
                }
            };
        }

        if (deleteRequest.isSending()) {
            return false;
        } else {
            deleteRequest.setPos(pos);
            deleteRequest.getDeleteTiming().get(0).setOrdinal(ordinal);
            deleteRequest.requestSet(deleteCallback);
            return true;
        }
    }

    /**
     * Clearing callback first means any listener invoked after teardown reports nothing, since
     * each listener checks callback for null.
     */
    public void onDestory() {
        callback = null;
        if (timingQuery != null) {
            timingQuery.onDestory();
        }
        if (timingSetter != null) {
            timingSetter.onDestory();
        }
        if (deleteRequest != null) {
            deleteRequest.onDestory();
        }
    }
}
