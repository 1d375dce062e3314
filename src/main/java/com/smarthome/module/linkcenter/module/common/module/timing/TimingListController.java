/*
 * Holds the timing list shown by a list fragment, loads it through a TimingRequestTask and sends
 * the full list again after each enable toggle or delete. Every change is applied locally before
 * sending and is undone by rollbackSave when the task refuses the send or the callback reports an
 * error. The pos field of the loaded data marks the pending change as a delete (1) or a toggle
 * (2). EventBus events whose target name equals this class's simple name refresh or insert rows,
 * and onDestroy unregisters.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.entity.PostObjWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TimingListController<T extends BaseTimingListFragment, I extends TimingEntry, L
        extends BaseTimingList>
        extends BaseFragmentPresenter {
    /**
     * Set only by the load callback, so the other list operations need a completed load.
     */
    protected List<I> mTimingList;
    protected I editingItem;
    protected int selectedPos;

    protected WeakFragmentCallback<L> loadCallback;
    protected WeakFragmentCallback<L> setCallback;

    /**
     * Loaded data object whose pos records the kind of the pending save.
     */
    private L timingInfo;
    private TimingRequestTask<L> request;
    /**
     * Marks a delete of the only entry, which keeps the entry and sets its model type to -1 rather
     * than removing it.
     */
    private boolean keptLastItem;

    public TimingListController(T fragment, String devMac, String subDevSn, int modelType) {
        this.fragment = fragment;
        this.request = createRequest(devMac, subDevSn, modelType);
        EventBus.getDefault().register(this);
    }

    /**
     * A pos of 0 or more refreshes that row; a negative pos means an entry was appended to the
     * shared list, so its last index is inserted.
     */
    @Subscribe
    public void receiverChangeTiming(PostObjWrapper pow) {
        if (getClass().getSimpleName().equals(pow.getTargetName())) {
            if (pow.getPos() >= 0) {
                ((BaseTimingListFragment) fragment).refreshItem(pow.getPos());
            } else {
                ((BaseTimingListFragment) fragment).notifyItemInserted(mTimingList.size() - 1);
            }
        }
    }

    /**
     * The callback is created once; the wait dialog appears only when the task starts the request.
     */
    public void loadTimingList() {
        if (loadCallback == null) {
            loadCallback = new WeakFragmentCallback<L>(this) {
                @Override
                public void onResult(L data) {
                    handleLoadResult(data);
                }

                public void handleLoadResult(L data) {
                    dismissLoading();

                    timingInfo = data;
                    // A null parse result falls back to filling a new list from the raw data.
                    mTimingList = parseTimingList(data);
                    if (mTimingList == null) {
                        mTimingList = new ArrayList<>();
                        fillTimingList(data, mTimingList);
                    }

                    ((BaseTimingListFragment) fragment).setItems(mTimingList);
                }
            };
        }

        if (request.sendGetRequest(loadCallback)) {
            showWaitDialog();
        }
    }

    /**
     * Ignores positions past the end and toggles the flag before sending.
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
     * Keeps the removed entry in editingItem so rollbackSave can reinsert it at selectedPos.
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

    public void saveTimingList(boolean isDirty) {
        if (setCallback == null) {
            setCallback = new WeakFragmentCallback<L>(this) {
                @Override
                public void onResult(L data) {
                    handleSetResult(data);
                }

                public void handleSetResult(L data) {
                    if (data != null) {
                        dismissLoading();
                        showToast(FunSDK.TS("set_success"));
                        // Rows are removed from the view only after a delete, and a last entry
                        // whose model type is -1 is also dropped from timingInfo.
                        if (timingInfo.getPos() == 1) {
                            if (mTimingList.size() == 1 && isNewItem()) {
                                timingInfo.removeItem(selectedPos);
                            }
                            ((BaseTimingListFragment) fragment).notifyItemRemoved(selectedPos);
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
            timingInfo.setPos(1);
        } else {
            timingInfo.setPos(2);
        }

        // The local list is already changed, so a refused send is undone right away.
        if (request.sendSetRequest(setCallback, mTimingList)) {
            showWaitDialog();
        } else {
            rollbackSave();
        }
    }

    /**
     * A delete is undone by restoring the task's model type or reinserting the entry; a toggle is
     * undone with 1 - enable, turning 1 into 0 and back.
     */
    private void rollbackSave() {
        if (timingInfo.getPos() == 1) {
            if (keptLastItem) {
                updateTiming(mTimingList.get(0), request.getModelType());
            } else {
                mTimingList.add(selectedPos, editingItem);
            }
        } else {
            mTimingList.get(selectedPos).setEnable(1 - mTimingList.get(selectedPos).getEnable());
            ((BaseTimingListFragment) fragment).refreshList();
        }
    }

    /**
     * Posts the list itself with index -1 for a new entry, so the editor works on this same list.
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
     * Stops the request task and removes this controller from EventBus.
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
