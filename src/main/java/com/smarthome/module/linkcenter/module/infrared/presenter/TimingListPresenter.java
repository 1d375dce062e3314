/*
 * Manages the scheduled timings of one named infrared remote on a device. The device keeps a
 * single list with the timings of all its remotes, held here in mTimingList. filterTimings picks
 * the entries whose remote name matches remoteName, and every index the view passes in refers to
 * that filtered list. Each add, update, delete or enable change is applied to the full list first,
 * and the whole list is sent with setTimingList. The matching on...Result callback then undoes the
 * change on failure and redraws the filtered list. timing, previousTiming and the wasOnlyItem
 * fields carry state from a request to its callback, so a second change sent before the first
 * answers overwrites them.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BasePresenter;
import com.smarthome.module.linkcenter.module.infrared.presenter2.InfraredTimingManager;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTimingList;
import com.smarthome.module.linkcenter.module.infrared.ui.InfRemTimingListActivity;
import com.smarthome.request.RequestController.ResultListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "BooleanMethodIsAlwaysInverted"})
public class TimingListPresenter extends BasePresenter<InfRemTimingListActivity> {

    private InfraredTimingManager timingModel;
    // Full device list, not only this remote's; the positions stored with setPos are indexes into
    // it.
    private List<InfraredRemoteTiming> mTimingList =new ArrayList<>();
    // Entry last added, updated or toggled; used to undo that change on failure.
    private InfraredRemoteTiming timing;
    private boolean isChecked;
    // Entry replaced or deleted by the pending request; on failure it is put back at its stored
    // pos.
    private InfraredRemoteTiming previousTiming;
    private String remoteName;
    private ResultListener addCallback;
    // True while a delete of the device's only timing is pending; previousModelType keeps its type
    // so it can be restored.
    private boolean wasOnlyItem;
    private int previousModelType;
    private ResultListener updateCallback;
    private ResultListener deleteCallback;
    private ResultListener listCallback;
    private ResultListener enableCallback;
    // An empty serial shows a toast and finishes the view but does not return, so timingModel is
    // still created.
    public TimingListPresenter(InfRemTimingListActivity view, String subSN, String remoteName) {
        this.view=view;
        if (TextUtils.isEmpty(subSN)){
            showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("data_error")),Toast.LENGTH_LONG);
            finishView();
        }
        this.remoteName=remoteName;
        timingModel =new InfraredTimingManager(subSN);
    }
    //加载定时列表
    public void loadTimings(String subSN) {
        if (TextUtils.isEmpty(subSN)){
            showToast(String.format(FunSDK.TS("sorry"),FunSDK.TS("data_error")),Toast.LENGTH_LONG);
            finishView();
            return;
        }
        if (listCallback==null) {
            listCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent);
                }

                @Override
                public void onError(int errId) {
                    hideWaitDialog();
                    showShortToast(FunSDK.TS("I'm sorry to get the data failed"));
                    finishView();
                }

                @Override
                public void onResult(Object object) {
                    onTimingsLoaded((InfraredRemoteTimingList) object);
                }
            };
        }
        // Progress only shows if the request was issued; onResult passes the parsed list to
        // onTimingsLoaded, and an error closes the screen.
        if (timingModel.requestTimingList(subSN,listCallback)){
            showProgress(FunSDK.TS("socket_loading"));
        }

    }

    public void onTimingsLoaded(InfraredRemoteTimingList object) {
        // Replaces the local list with the device's; the view only receives this remote's share.
        mTimingList =object.getRemoteTimingList();
        filterTimings();
        view.setTimingList(filterTimings());
        hideWaitDialog();
    }
    private List<InfraredRemoteTiming> filterTimings(){
        List<InfraredRemoteTiming> timings=new ArrayList<>();
        for (int i = 0; i < mTimingList.size(); i++) {
            InfraredRemoteTiming timing= mTimingList.get(i);
            String remoteName=timing.getRemote().getRemoteName();
            // Exact name match; every timing needs a remote with a non-null name.
            if (remoteName.equals(this.remoteName)){
                timings.add(timing);
            }
        }
        return timings;
    }
    //添加定时
    public void addTiming(InfraredRemoteTiming timing) {
        if (addCallback==null) {
            addCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent, false);
                }

                @Override
                public void onError(int errId) {
                    onAddResult(false);
                }

                @Override
                public void onResult(Object object) {
                    onAddResult(true);
                }
            };
        }
        this.timing=timing;
        // New timings go to the end of the full list before sending.
        mTimingList.add(timing);
        if (timingModel.setTimingList(mTimingList,addCallback)){
            showProgress(FunSDK.TS("sending_wait"));
        }
    }

    public void onAddResult(boolean isSuccess) {
        if (!isSuccess){
            showShortToast(FunSDK.TS("sorry_set_fail"));
            // Removal by object takes out the first entry equal to the added timing.
            mTimingList.remove(timing);
        }
        filterTimings();
        view.setTimingList(filterTimings());
        hideWaitDialog();
    }

    public void updateTiming(InfraredRemoteTiming timing,int mIndex) {
        if (updateCallback==null) {
            updateCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent,false);
                }

                @Override
                public void onError(int errId) {
                    onUpdateResult(false);

                }

                @Override
                public void onResult(Object object) {
                    onUpdateResult(true);
                }
            };
        }
        this.timing=timing;
        // The filtered index is mapped into the full list. With [A(r1), B(r2), C(r1)] and
        // remoteName r1, index 1 is C at pos 2, so the list becomes [A, B, X], and pos 2 is kept
        // on X for undoing.
        previousTiming = filterTimings().get(mIndex);
        int pos = mTimingList.indexOf(previousTiming);
        mTimingList.remove(previousTiming);
        this.timing.setPos(pos);
        mTimingList.add(pos, this.timing);
        if (timingModel.setTimingList(mTimingList,updateCallback)){
            showProgress(FunSDK.TS("sending_wait"));
        }
    }


    public void onUpdateResult(boolean isSuccess) {
        if (!isSuccess){
            showShortToast(FunSDK.TS("sorry_set_fail"));
            mTimingList.remove(timing);
            // Puts the old entry back at the same position, so the order is as before.
            mTimingList.add(timing.getPos(),previousTiming);
        }
        filterTimings();
        view.setTimingList(filterTimings());
        hideWaitDialog();
    }

    public void deleteTiming(int mIndex) {
        if (deleteCallback==null) {
            deleteCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent,false);
                }

                @Override
                public void onError(int errId) {
                    onDeleteResult(false);
                }

                @Override
                public void onResult(Object object) {
                    onDeleteResult(true);
                }
            };
        }
        previousTiming = filterTimings().get(mIndex);
        // The full-list position is saved on the entry so onDeleteResult can reinsert it there.
        previousTiming.setPos(mTimingList.indexOf(previousTiming));
        // The size check uses the whole device list, so this branch is only for the single timing
        // of all remotes together.
        if (mIndex==0&& mTimingList.size()==1){
            //只剩一条时用-1标记后再发送,成功后再移除
            wasOnlyItem=true;
            previousModelType=previousTiming.getRemote().getModelType();
            mTimingList.get(mIndex).getRemote().setModelType(-1);
        }else {
            wasOnlyItem=false;
            mTimingList.remove(previousTiming);
        }
        if (timingModel.setTimingList(mTimingList,deleteCallback)){
            showProgress(FunSDK.TS("sending_wait"));
        }

    }
    public void onDeleteResult(boolean isSuccess) {
        // Ordinary deletions were already applied before sending. Only the marked last entry is
        // removed now. On failure the deleted timing is put back at its old position, the last one
        // with its model type again.
        if (isSuccess){
            if (wasOnlyItem){
                mTimingList.remove(0);
            }
        }else {
            showShortToast(FunSDK.TS("sorry_set_fail"));
            if (wasOnlyItem){
                mTimingList.remove(0);
                previousTiming.getRemote().setModelType(previousModelType);
            }
            // pos was recorded in deleteTiming; for the only item it is 0.
            mTimingList.add(previousTiming.getPos(),previousTiming);
        }
        filterTimings();
        view.setTimingList(filterTimings());
        hideWaitDialog();
    }

    public void setTimingEnabled(int mIndex, boolean isChecked) {
        if (enableCallback==null) {
            enableCallback = new ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    onSdkResult(msg, msgContent, false);
                }

                @Override
                public void onError(int errId) {
                    onEnableResult(false);
                }

                @Override
                public void onResult(Object object) {
                    onEnableResult(true);
                }
            };
        }
        this.isChecked=isChecked;
        // Both calls return the same object from mTimingList. The enable flag is therefore changed
        // on the stored entry itself, and the remove and re-add at pos keep the order.
        previousTiming = filterTimings().get(mIndex);
        timing = filterTimings().get(mIndex);
        // e.g. checked true stores 1; on failure onEnableResult writes the opposite value back.
        timing.setEnable(this.isChecked ? 1 : 0);
        int pos = mTimingList.indexOf(previousTiming);
        timing.setPos(pos);
        mTimingList.remove(previousTiming);
        mTimingList.add(pos,timing);

        if (timingModel.setTimingList(mTimingList,enableCallback)){
            showProgress(FunSDK.TS("sending_wait"));
        }
    }

    public void onEnableResult(boolean isSuccess) {
        if (!isSuccess){
            showShortToast(FunSDK.TS ("set_failure"));
            // Reverts the flag on that shared entry: a failed switch to on goes back to 0.
            timing.setEnable(isChecked ? 0 : 1);
            mTimingList.remove(timing);
            mTimingList.add(timing.getPos(),previousTiming);
        }else {
            showShortToast(FunSDK.TS ("set_success"));
        }
        filterTimings();
        view.setTimingList(filterTimings());
        hideWaitDialog();
    }




    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timingModel!=null){
            timingModel.onDestory();
        }
    }

    // The limit of 10 counts the whole device list, so timings of other remotes use the same
    // slots; the toast only shows when the list is full.
    public boolean isFull() {
        if (mTimingList.size()>=10){
            showShortToast(FunSDK.TS("setting_limits"));
            return true;
        }else {
            return false;
        }
    }
}
