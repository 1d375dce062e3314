/*
 * Drives the timing list screen. It asks TimingRequester for the device's timings, keeps the
 * LinkCenterSuperTimingList that arrives through an EventBus subscription, and turns view actions
 * into delete and enable-change requests. Results are routed by command code: 3 for delete, 4 for
 * save, and 1 for a failed list load. Delete and enable requests pass the row position along, and
 * the handlers update the row at the position the result reports. Entries added or edited on
 * another screen come back as PostObjWrapper events addressed to this class and are appended or
 * replaced in place.
 */
package com.smarthome.module.linkcenter.module.timing.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.BaseResultParser;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.entity.ResultFail;
import com.smarthome.entity.ResultSuccess;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTiming;
import com.smarthome.module.linkcenter.module.timing.entity.LinkCenterSuperTimingList;
import com.smarthome.module.linkcenter.module.timing.sender.TimingRequester;
import com.smarthome.module.linkcenter.module.timing.ui.LinkCenterTimingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LinkCenterTimingPresenter extends BasePresenter<LinkCenterTimingActivity> implements BaseResultParser.ResultCallback {
    private LinkCenterSuperTimingList timingList;
    private TimingRequester timingModel;
    /**
     * Holds the highest Ordinal seen so far. It only grows, because updateMaxOrdinal never lowers
     * it and getNextOrdinal increments it, so numbers handed out in this session are not reused
     * after deletes.
     */
    private int mMaxOrdinal=0;

    public LinkCenterTimingPresenter(LinkCenterTimingActivity view) {
        this.view = view;
        // The requester is bound to the device that is current at construction, and this presenter
        // is passed in as the ResultCallback.
        timingModel = new TimingRequester(DeviceManager.getInstance().currentDevId, this);
        // Registered here and unregistered in onDestroy; the subscribe methods receive events only
        // between those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {

    }

    /**
     * 定时列表是否已满
     */
    public boolean isListFull() {
        // The cap is 10 entries, so a list of 10 returns true. A list that has not loaded yet
        // counts as 0.
        int size = timingList == null ? 0 : timingList.size();
        return size >= 10;
    }

    /**
     * Runs only after responseGetTimingList has set timingList, so the list is non-null here. For
     * example, ordinals 2, 7 and 5 leave mMaxOrdinal at 7, and the next getNextOrdinal call
     * returns 8.
     */
    private void updateMaxOrdinal() {
        //获取已有的最大的Ordinal
        int size = timingList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (timingList.get(i).getOrdinal() > mMaxOrdinal) {
                    mMaxOrdinal = timingList.get(i).getOrdinal();
                }
            }
        }
    }

    /**
     * The pre-increment both returns and reserves the number: after a maximum of 7, two calls
     * return 8 and then 9.
     */
    public int getNextOrdinal(){
        return ++mMaxOrdinal;
    }

    public void loadTimingList() {
        showWaitDialog();
        timingModel.queryTimings();
    }

    @Subscribe
    public void responseGetTimingList(LinkCenterSuperTimingList timingList) {
        hideWaitDialog();
        // A null event keeps any earlier list. The maximum ordinal is recomputed after the view
        // receives the new list.
        if (timingList != null) {
            this.timingList = timingList;
            view.showTimingList(this.timingList.getLinkCenterSuperTimingList());
            updateMaxOrdinal();
        }
    }

    /**
     * 接收来自添加页面或者修改页面的对象
     */
    @Subscribe
    public void receiveEditItem(PostObjWrapper<LinkCenterSuperTiming> event) {
        if (event == null) {
            return;
        }
        // Wrappers addressed to TimingItemPresenter, such as the one editTiming posts, are ignored
        // here.
        if (!LinkCenterTimingPresenter.class.getSimpleName().equals(event.getTargetName())) {
            return;
        }
        if (timingList == null) {
            return;
        }
        LinkCenterSuperTiming item = event.getPostObj();
        // A position of -2 appends a new entry, so with 4 entries the new one becomes row 4. Any
        // other negative or out-of-range position is dropped, and a valid position replaces that
        // row.
        if (event.getPos() == -2) {
            timingList.getLinkCenterSuperTimingList().add(item);
            view.insertItem(timingList.size() - 1);
        } else if (event.getPos() < 0 || event.getPos() >= timingList.size()) {
            return;
        } else {
            timingList.getLinkCenterSuperTimingList().set(event.getPos(), item);
            view.refreshItem(event.getPos());
        }
    }

    /**
     * Shows a data-error toast and returns false when no list is loaded or the position has no
     * entry.
     */
    private boolean isValidPosition(int position) {
        boolean valid = true;
        if (timingList == null) {
            valid = false;
            showShortToast(FunSDK.TS("sorry_data_exception"));
        } else if (timingList.get(position) == null) {
            valid = false;
            showShortToast(FunSDK.TS("sorry_data_exception"));
        }
        return valid;
    }

    /**
     * 删除指定位置的定时
     */
    public void deleteTiming(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        LinkCenterSuperTiming linkCenterSuperTiming = timingList.get(position);
        // The local row is removed only in onDeleteSuccess, after the device confirms the delete
        // for the Ordinal sent here.
        updateSendingState(timingModel.deleteTiming(position, linkCenterSuperTiming.getOrdinal()));
    }

    /**
     * 修改对象或添加对象
     */
    public void editTiming(int position) {
        if (!isValidPosition(position)) {
            return;
        }
        // Posts a JSON copy of the entry, not the live object, as a sticky event so
        // TimingItemPresenter receives it even if it registers later.
        EventBus.getDefault().postSticky(new PostObjWrapper<>(com.alibaba.fastjson.JSON.toJSONString(timingList.get(position)),
                TimingItemPresenter.class.getSimpleName()));
    }

    /**
     * 删除
     */
    private void onDeleteFail(ResultFail fail) {
        hideWaitDialog();
        showShortToast(FunSDK.TS("delete_f"));
    }

    /**
     * 删除
     */
    private void onDeleteSuccess(ResultSuccess success) {
        // Relies on the position reported in the result, so the list must not be reordered between
        // sending the delete and receiving this reply.
        if (isValidPosition(success.getPos())) {
            if (timingList.remove(success.getPos())) {
                view.removeItem(success.getPos());
            } else {
                view.showRemoveError();
            }
        }
    }

    public void setTimingEnable(int position, boolean enable) {
        if (!isValidPosition(position)) {
            return;
        }
        LinkCenterSuperTiming timing = timingList.get(position);
        // The local entry changes before the request is sent, and onSaveFail flips it back if the
        // save fails.
        timing.setEnable(enable ? 1 : 0);
        updateSendingState(timingModel.changeTiming(position, timing));
    }

    public void onSaveSuccess(ResultSuccess success) {
        showShortToast(FunSDK.TS("save_s"));
    }

    public void onSaveFail(ResultFail fail) {
        showShortToast(FunSDK.TS("save_f"));
        if (isValidPosition(fail.getPos())) {
            LinkCenterSuperTiming timing = timingList.get(fail.getPos());
            // Reverses the early toggle, so 1 becomes 0 and 0 becomes 1, then redraws the row.
            timing.setEnable(1 - timing.getEnable());
            view.refreshItem(fail.getPos());
        }
    }

    @Override
    protected void onResultSuccess(ResultSuccess success, String logTag) {
        hideWaitDialog();
        // Codes 3 and 4 match the delete and save requests; any other code needs no action here.
        switch (success.getRequestCmd()) {
            case 3: //删除
                onDeleteSuccess(success);
                break;
            case 4: //保存
                onSaveSuccess(success);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResultFail(ResultFail fail, String logTag) {
        hideWaitDialog();
        switch (fail.getFailCmd()) {
            case 3: //删除
                onDeleteFail(fail);
                break;
            case 4: //保存
                onSaveFail(fail);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFailure(ResultFail fail) {
        hideWaitDialog();
        switch (fail.getFailCmd()) {
            // Only a failed list load is reported here. finishView closes the screen when no list
            // arrived.
            case 1: //获取定时列表
                showShortToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("get_data_fail")));
                finishView();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleFailure(Object obj) {
        super.handleFailure(obj);
    }

    @Override
    public void onResult(Object result, String logTag) {
        super.onResult(result, logTag);
    }

    @Override
    public void onSdkResult(int id, Message message, MsgContent content) {
        // The wait dialog is hidden after any SDK result, once the base class has handled it.
        super.onSdkResult(id, message, content);
        hideWaitDialog();
    }


    @Override
    public void onDestroy() {
        // Releases the requester, clears the sticky event that editTiming posted for
        // TimingItemPresenter, and stops EventBus delivery to this presenter.
        super.onDestroy();
        timingModel.onDestory();
        removeStickyFor(TimingItemPresenter.class);
        EventBus.getDefault().unregister(this);
    }

}
