/*
 * Keeps a device's timing schedule list for an activity view, loads it through a TimingRequestTask
 * and writes the whole list back after each enable toggle or delete. The list is changed locally
 * first, then sent, and is put back by rollbackSave if the send is refused or fails. The list's
 * pos field records which kind of change is pending, so the set callback and rollbackSave know
 * what to undo or report. The controller registers on EventBus in its constructor, hears change
 * events addressed to its own class name and must get onDestroy to unregister.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.lib.FunSDK;
import com.smarthome.base.BasePresenter;
import com.smarthome.base.WeakPresenterCallback;
import com.smarthome.entity.PostObjWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TimingActivityController<T extends BaseTimingActivity, I extends TimingEntry, L
        extends BaseTimingList>
        extends BasePresenter<T> {
    /**
     * Null until the first load result arrives, so enableTiming, deleteTiming and
     * notifyTimingChanged need loadTimingList to have completed first.
     */
    protected List<I> mTimingList;
    /**
     * Entry removed by the last delete, kept so a failed save can insert it again at selectedPos.
     */
    protected I editingItem;
    protected int selectedPos;

    protected WeakPresenterCallback<L> loadCallback;
    protected WeakPresenterCallback<L> setCallback;

    /**
     * Raw load result; its pos is set to 1 for a delete and 2 for an enable toggle before every
     * save.
     */
    private L timingList;
    private TimingRequestTask<L> request;
    /**
     * True when the pending delete hit the only entry, which is then updated with model type -1
     * instead of removed.
     */
    private boolean keptLastItem;

    public TimingActivityController(T view, String devMac, String subDevSn, int modelType) {
        this.view = view;
        this.request = createRequest(devMac, subDevSn, modelType);
        EventBus.getDefault().register(this);
    }

    /**
     * Events count only when their target name equals this subclass's simple name; a pos of 0 or
     * more redraws that row, and a negative pos means an entry was appended to the shared list, so
     * the last index is inserted.
     */
    @Subscribe
    public void receiverChangeTiming(PostObjWrapper pow) {
        if (getClass().getSimpleName().equals(pow.getTargetName())) {
            if (pow.getPos() >= 0) {
                view.notifyItemChanged(pow.getPos());
            } else {
                view.notifyItemInserted(mTimingList.size() - 1);
            }
        }
    }

    /**
     * The callback is built once and reused; the wait dialog is shown only when the task accepted
     * the request, and a request already in flight is ignored.
     */
    public void loadTimingList() {
        if (loadCallback == null) {
            loadCallback = new WeakPresenterCallback<L>(this) {
                @Override
                public void onResult(L data) {
                    handleLoadResult(data);
                }

                public void handleLoadResult(L data) {
                    hideWaitDialog();

                    timingList = data;
                    // When the subclass parser returns null, a fresh list is filled from the same
                    // data instead.
                    mTimingList = parseTimingList(data);
                    if (mTimingList == null) {
                        mTimingList = new ArrayList<>();
                        fillTimingList(data, mTimingList);
                    }

                    view.setDataList(mTimingList);
                }
            };
        }

        if (request.sendGetRequest(loadCallback)) {
            showWaitDialog();
        }
    }

    /**
     * Out-of-range positions are ignored; the flag is flipped locally before sending, and a
     * failure flips it back.
     */
    public void enableTiming(boolean isEnable, int pos) {
        if (mTimingList.size() > pos) {
            selectedPos = pos;
            mTimingList.get(selectedPos).setEnable(isEnable ? 1 : 0);
            saveTimingList(false);
        }
    }

    protected boolean isNewItem() {
        return getModelType() == -1;
    }

    /**
     * With one entry left the entry stays in the list and is updated with model type -1; with more
     * entries it is removed and kept in editingItem for rollback.
     */
    public void deleteTiming(int pos) {
        if (mTimingList.size() > pos) {
            selectedPos = pos;
            keptLastItem = mTimingList.size() == 1;
            if (mTimingList.size() == 1) {
                updateTiming(mTimingList.get(0), -1);
            } else {
                editingItem = mTimingList.remove(selectedPos);
            }
            saveTimingList(true);
        }
    }

    /**
     * Called only after a load result, because timingList and mTimingList come from it.
     */
    public void saveTimingList(boolean isDirty) {
        if (setCallback == null) {
            setCallback = new WeakPresenterCallback<L>(this) {
                @Override
                public void onResult(L data) {
                    handleSetResult(data);
                }

                public void handleSetResult(L data) {
                    if (data != null) {
                        hideWaitDialog();
                        showShortToast(FunSDK.TS("set_success"));
                        // Row removal is reported only for a delete (pos 1); a kept last entry
                        // whose model type is -1 is also removed from timingList, though
                        // mTimingList still holds it.
                        if (timingList.getPos() == 1) {
                            if (mTimingList.size() == 1 && isNewItem()) {
                                timingList.removeItem(selectedPos);
                            }
                            view.notifyItemRemoved(selectedPos);
                        }
                    }
                }

                @Override
                public void onError(int error) {
                    super.onError(error);
                    rollbackSave();
                }
            };
        }

        if (isDirty) {
            timingList.setPos(1);
        } else {
            timingList.setPos(2);
        }

        // A refused send rolls back at once, because the local list was already changed.
        if (request.sendSetRequest(setCallback, mTimingList)) {
            showWaitDialog();
        } else {
            rollbackSave();
        }
    }

    /**
     * For a delete, the last entry gets the task's model type back or the removed entry is
     * reinserted; for a toggle, 1 - enable turns 1 into 0 and 0 into 1.
     */
    private void rollbackSave() {
        if (timingList.getPos() == 1) {
            if (keptLastItem) {
                updateTiming(mTimingList.get(0), request.getModelType());
            } else {
                mTimingList.add(selectedPos, editingItem);
            }
        } else {
            mTimingList.get(selectedPos).setEnable(1 - mTimingList.get(selectedPos).getEnable());
            view.refreshList();
        }
    }

    /**
     * Index -1 means a new entry; the list reference itself is posted, so the receiver edits this
     * same list.
     */
    public void notifyTimingChanged(int index) {
        if (index == -1 || index < mTimingList.size()) {
            PostObjWrapper<List<I>> pow = new PostObjWrapper<>(mTimingList, getTargetName(), index);
            EventBus.getDefault().post(pow);
        }
    }

    @Override
    public void onResume() {
    }

    /**
     * Stops the request task and unregisters from EventBus, so later events no longer reach this
     * controller.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    protected abstract int getModelType();

    protected abstract String getTargetName();

    protected abstract List<I> parseTimingList(L data);

    protected abstract void fillTimingList(L data, List<I> timingList);

    protected abstract void updateTiming(I item, int modelType);

    protected abstract TimingRequestTask createRequest(String macAddr, String subDevSn, int modelType);
}
