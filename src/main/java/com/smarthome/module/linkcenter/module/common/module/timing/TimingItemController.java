/*
 * Backs a fragment that edits one timing entry, either a new one or a copy of an existing one,
 * taken from the list posted on EventBus. The entry's day byte uses bit 0x80 to mark a run that
 * does not repeat: its low bits then hold endDays, and otherwise the whole byte holds startDays.
 * save checks the time and the day choice, writes the chosen days into the entry, then either
 * appends the entry or swaps it into the shared list and sends the whole list. A result posts an
 * event back to the list controller named by getTargetName, and an error undoes the local change.
 */
package com.smarthome.module.linkcenter.module.common.module.timing;

import org.apache.commons.beanutils.PropertyUtils;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.base.WeakFragmentCallback;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.util.TimeUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class TimingItemController<T extends BaseTimingItemFragment, I extends TimingEntry>
        extends BaseFragmentPresenter<BaseTimingItemFragment> {
    /**
     * Working copy being edited; after a swap it holds the entry that was replaced in the list.
     */
    protected I editingTiming;

    /**
     * The same list object the list controller posted, so adds and swaps here are seen there.
     */
    private List<I> mTimingList;
    private int mPos;

    private WeakFragmentCallback saveCallback;
    private WeakFragmentCallback addCallback;

    /**
     * Day bitmasks with bit 0 for the first day of the picker array; for example days 0 and 2 give
     * 5.
     */
    private int startDays;
    private int endDays;
    private List<Boolean> dayFlags;

    protected TimingRequestTask request;

    public TimingItemController(T fragment, String devMac, String subSn, int modelType) {
        this.fragment = fragment;
        request = createRequest(devMac, subSn, modelType);
        EventBus.getDefault().register(this);
    }

    /**
     * A negative pos starts a new entry at the current time; otherwise the list entry is copied
     * into a fresh object, so the list is untouched until save.
     */
    @Subscribe
    public void receiverTimingItem(PostObjWrapper<List<I>> pow) {
        if (getClass().getSimpleName().equals(pow.getTargetName())) {
            mPos = pow.getPos();
            mTimingList = pow.getPostObj();
            if (mPos < 0) {
                editingTiming = createTiming();
                startDays = 0;
                endDays = 0;
                editingTiming.setTimeStart(TimeUtils.getCurrentHourMinute());
                fragment.updateSchedule(editingTiming.getTimeStart(), editingTiming.getDayStart(), true);
                fragment.setStatusText(FunSDK.TS("not_choose"));
                fragment.setTimeText(FunSDK.TS("please_select_time"));
            } else {
                TimingEntry tmpTiming = pow.getPostObj().get(mPos);
                editingTiming = createTiming();
                try {
                    // Reflection errors are only printed, leaving editingTiming as createTiming
                    // made it.
                    PropertyUtils.copyProperties(editingTiming, tmpTiming);
                    bindTiming((I) tmpTiming);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }

                if (fragment != null) {
                    // Bit 0x80 clear means the entry repeats; for example dayStart 0x85 gives
                    // endDays 5 and the repeat box unchecked, while dayStart 5 gives startDays 5.
                    boolean isRepeatChecked = (editingTiming.getDayStart() & 0x80) == 0;

                    if (isRepeatChecked) {
                        startDays = editingTiming.getDayStart();
                        endDays = 0;
                    } else {
                        startDays = 0;
                        endDays = editingTiming.getDayStart() - 0x80;
                    }

                    fragment.updateSchedule(editingTiming.getTimeStart(), editingTiming.getDayStart(),
                            isRepeatChecked);
                    fragment.setStatusText(getTimingTitle());
                }
            }
        }
    }

    /**
     * Writes endDays + 0x80 for a run that does not repeat, so endDays 5 becomes 0x85.
     */
    private void applyDaysToTiming() {
        // 0x80设置为不循环
        if (fragment.isRepeatChecked()) {
            editingTiming.setDayStart(startDays);
        } else {
            editingTiming.setDayStart(endDays + 0x80);
        }
    }

    /**
     * An empty mask for the active mode reopens the week picker instead of saving.
     */
    public void save() {
        if (fragment.isTimeUnset()) {
            showToast(FunSDK.TS("please_select_time"));
        } else {
            if (fragment.isRepeatChecked()) {
                if (startDays == 0) {
                    showToast(FunSDK.TS("Select_Starday_Closeday"));
                    fragment.showWeekPicker();
                    return;
                }
            } else {
                if (endDays == 0) {
                    showToast(FunSDK.TS("Select_Starday_Closeday"));
                    fragment.showWeekPicker();
                    return;
                }
            }
            applyDaysToTiming();
            if (mPos < 0) {
                addTiming();
            } else {
                modifyTiming();
            }
        }
    }

    private void enableEditing() {
        editingTiming.setEnable(1);
        sendEnableRequest();
    }

    /**
     * Appends the entry to the shared list before sending, and removes it again on error or on a
     * message callback.
     */
    public void addTiming() {
        enableEditing();
        if (addCallback == null) {
            addCallback = new WeakFragmentCallback(this) {
                @Override
                public void onResult(Object data) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_s"));
                    // Pos -1 tells the list controller to insert the last row.
                    EventBus.getDefault().post(new PostObjWrapper(null, getTargetName(), -1));
                    fragment.goBack();
                }

                @Override
                public void onError(int error) {
                    dismissLoading();
                    mTimingList.remove(editingTiming);
                    super.onError(error);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    dismissLoading();
                    mTimingList.remove(editingTiming);
                    super.onMessage(msg, ex);
                }
            };
        }

        mTimingList.add(editingTiming);
        if (request.sendSetRequest(addCallback, mTimingList)) {
            showWaitDialog();
        }
    }

    /**
     * The edited copy is swapped into the list before sending, and swapping again on failure puts
     * the original back.
     */
    public void modifyTiming() {
        if (saveCallback == null) {
            saveCallback = new WeakFragmentCallback(this) {
                @Override
                public void onResult(Object data) {
                    dismissLoading();
                    showToast(FunSDK.TS("save_s"));
                    EventBus.getDefault().post(new PostObjWrapper(null, getTargetName(), mPos));
                    fragment.goBack();
                }

                @Override
                public void onError(int error) {
                    swapEditingTiming();
                    super.onError(error);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    swapEditingTiming();
                    super.onMessage(msg, ex);
                }
            };
        }

        swapEditingTiming();
        // If the task refuses the send, the swapped copy stays in the list and no callback runs.
        if (request.sendSetRequest(saveCallback, mTimingList)) {
            showWaitDialog();
        }
    }

    /**
     * Called twice, the swap restores the original list entry and working copy.
     */
    private void swapEditingTiming() {
        I swap = mTimingList.get(mPos);
        mTimingList.set(mPos, editingTiming);
        editingTiming = swap;
    }

    @Override
    public void onResume() {
    }

    /**
     * Stores the time as hour * 100 + minute, so 7:30 becomes 730.
     */
    public void setTimeStart(int hour, int minute) {
        if (editingTiming != null)
            editingTiming.setTimeStart(hour * 100 + minute);
    }

    public void showDays(boolean isStart) {
        if (isStart) {
            fragment.setWeekMask(startDays);
        } else {
            fragment.setWeekMask(endDays);
        }
    }

    /**
     * Bit i is set when weeks[i] is true; {true, false, true} gives 5, and the mask also goes to
     * the fragment.
     */
    public void setDaysFromArray(boolean isStart, boolean[] weeks) {
        if (editingTiming != null && weeks != null) {
            int weekMaskInt = 0;
            for (int i = 0; i < weeks.length; i++) {
                weekMaskInt += (weeks[i] ? 1 : 0) << i;
            }

            if (isStart) {
                startDays = weekMaskInt;
            } else {
                endDays = weekMaskInt;
            }
            fragment.setWeekMask(weekMaskInt);
        }
    }

    public int getTimeStart() {
        return editingTiming == null ? 0 : editingTiming.getTimeStart();
    }

    /**
     * Returns the same reused seven-element list on each call, with flag i taken from bit i; mask
     * 5 gives true, false, true and then four false.
     */
    public List<Boolean> getDayFlags(boolean isStart) {
        List<Boolean> result = null;
        if (editingTiming != null) {
            int dayMask;
            if (isStart) {
                dayMask = startDays;
            } else {
                dayMask = endDays;
            }

            // The list is created on the first call and overwritten on later calls, so callers
            // holding it see it change.
            if (dayFlags == null) {
                dayFlags = new ArrayList<>();
                for (int i = 0; i < 7; i++) {
                    dayFlags.add(((dayMask >> i) & 0x01) == 1);
                }
            } else {
                for (int i = 0; i < 7; i++) {
                    dayFlags.set(i, ((dayMask >> i) & 0x01) == 1);
                }
            }

            result = dayFlags;
        }

        return result;
    }

    /**
     * Releases the request task and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (request != null) {
            request.onDestory();
        }

        EventBus.getDefault().unregister(this);
    }

    protected abstract I createTiming();

    protected abstract void sendEnableRequest();

    protected abstract String getTargetName();

    public abstract String getTimingTitle();

    protected abstract void bindTiming(I tmpTiming);

    protected abstract TimingRequestTask createRequest(String macAddr, String subDevSn, int modelType);
}
