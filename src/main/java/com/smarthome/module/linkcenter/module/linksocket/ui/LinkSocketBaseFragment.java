/*
 * Runs the shared logic of a socket control page: a slide ring, an on/off radio pair and a list of
 * timing tasks. onCreateView inflates the subclass's view, binds it, creates a handler and wires
 * the listeners, then calls setupRingView so the subclass styles the ring once every widget
 * exists. Taps and long presses go to the presenter or to abstract hooks (sendSwitch,
 * openAddTiming, deleteTiming, onTimingClick). Presenter callbacks such as onTimingsSaved and
 * onTimingsLoaded refresh the list through taskAdapter. Paging and navigation go through the
 * hosting LinkSocketSlideActivity, and the casts to it mean this fragment must be hosted there.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.dialog.TipDialog;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.slidering.SlideCallback;
import com.mobile.myeye.slidering.SlideRingView;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.presenter.SocketPresenter;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class LinkSocketBaseFragment extends BaseFragment<SocketPresenter> implements ProgressListener, SlideCallback {
    @BindView(R.id.socket_control_logo_iv)
    public SlideRingView mSlideRingView;
    @BindView(R.id.socket_control_switch_iv)
    public ImageView mSwitchIV;
    @BindView(R.id.socket_control_logo_tv)
    public TextView mLogoTV;
    @BindView(R.id.socket_control_switch_tv)
    public TextView mSwitchTV;
    @BindView(R.id.socket_control_background_rl)
    public RelativeLayout mBackgroundRL;
    @BindView(R.id.socket_control_switch_on_rb)
    public RadioButton mOnRB;
    @BindView(R.id.socket_control_switch_off_rb)
    public RadioButton mOffRB;
    @BindView(R.id.socket_control_switch_rg)
    public RadioGroup mSwitchRadioGroup;
    @BindView(R.id.socket_task_lv)
    public ListView mTaskLV;
    @BindView(R.id.add_iv)
    public ImageView mAddIV;

    /**
     * Holds the on and off buttons in that order. It is null until initViews runs, so
     * updateRadioColors and setSwitchState must not be called before onCreateView.
     */
    protected RadioButton[] radioButtons;
    //需要使用一个LinkSocketTiming的集合管理task列表
    protected List<LinkSocketTiming> timings = new ArrayList<>();
    /**
     * Starts as an empty status object so it is not null before a subclass stores one from the
     * presenter.
     */
    protected LinkSocketStatus status = new LinkSocketStatus();
    /**
     * Created in onCreateView and used by the ring's progress callback to post the refresh
     * message.
     */
    private FragmentHandler handler;
    /**
     * Holds the dialog from the latest long press; each long press replaces it with a new one
     * bound to that row.
     */
    private TipDialog deleteDialog;
    /**
     * Created in initViews with no list; setTimings fills it later from onTimingsSaved or a
     * subclass's showTimings.
     */
    protected SocketTaskAdapter taskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createFragmentView(inflater, container, savedInstanceState);
        // Binding has to come after inflation and before initViews, which reads every bound field.
        ButterKnife.bind(this, view);
        initHandler();
        initViews(view);
        return view;
    }

    private void initHandler() {
        handler = new FragmentHandler(this);
    }

    private void initViews(View view) {
        // The array order matters only to the loop in updateRadioColors, which matches buttons by
        // id.
        radioButtons = new RadioButton[]{mOnRB, mOffRB};
        ViewTranslator.translateViewGroup(mSwitchRadioGroup);
        mOnRB.setOnClickListener(this);
        mOffRB.setOnClickListener(this);
        mAddIV.setOnClickListener(this);
        // Looks the ring up again in mLayout, the view a subclass stores in createFragmentView, so
        // mLayout must be that inflated view.
        mSlideRingView = (SlideRingView) mLayout.findViewById(R.id.socket_control_logo_iv);
        mSlideRingView.setOnSlidRingResultListener(this);
        // Sets the ring's total to 1800 (30 × 60).
        mSlideRingView.setCircleTotalTimes(30 * 60);
        //需要设置textSize的倍数
        mSlideRingView.setTextDensity(((LinkSocketSlideActivity) getActivity()).density);
        mSlideRingView.setOnCountdownListener(this);
        mSlideRingView.setOnClickListener(this);
        mSlideRingView.setShowCircle(true);
        // A null list at this point means the list view starts empty until timings arrive.
        taskAdapter = new SocketTaskAdapter(getActivity(), null);
        mTaskLV.setAdapter(taskAdapter);
        mTaskLV.setOnItemClickListener(itemClickListener);
        mTaskLV.setOnItemLongClickListener(itemLongClickListener);
        // Runs last so the subclass styles a ring whose listeners and settings are already in
        // place.
        setupRingView();
    }

    protected abstract void setupRingView();

    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.socket_control_logo_iv:
                // A tap on the ring sends the switch-off request through the subclass hook.
                sendSwitch(false);
                break;
            case R.id.socket_control_switch_on_rb:
                //转为开状态
                if (!presenter.isPowerOn(true)) {
                    // The colors, ring image and power state change only when
                    // presenter.isPowerOn(true) returns false, so a repeated tap on the same
                    // button sends nothing.
                    updateRadioColors(id);
                    setRingBackground(true);
                    presenter.setPowerState(true);
                }
                break;
            case R.id.socket_control_switch_off_rb:
                //转为关状态
                if (!presenter.isPowerOn(false)) {
                    updateRadioColors(id);
                    setRingBackground(false);
                    presenter.setPowerState(false);
                }
                break;
            case R.id.add_iv:
                openAddTiming();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirm dialog for deleting the task at position. OK shows a loading indicator,
     * calls deleteTiming and closes the dialog. Cancel only closes it, and the dialog can also be
     * dismissed with back.
     */
    TipDialog createDeleteDialog(final int position) {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does nothing while the dialog has no title. The long-click listener sets the
                // title right after creating the dialog, so the title must be set before showing
                // it or OK has no effect.
                if (dialog.getTitle() != null) {
                    showProgress(FunSDK.TS("socket_loading"));
                    deleteTiming(position);
                    dialog.dismiss();
                }
            }
        });
        dialog.setNegativeButton(FunSDK.TS("cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Applies a switch state that comes from outside, for example the device. It checks the
     * matching button, recolors both buttons and swaps the ring image, but does not call the
     * presenter.
     */
    public void setSwitchState(boolean isOn) {
        if (isOn) {
            mOnRB.setChecked(true);
            updateRadioColors(mOnRB.getId());
        } else {
            mOffRB.setChecked(true);
            updateRadioColors(mOffRB.getId());
        }
        setRingBackground(isOn);
    }

    /**
     * 选中的RadioButton文字标红，其余为白色
     */
    private void updateRadioColors(int radioButtonID) {
        // Each button whose id equals radioButtonID gets the red color and every other button gets
        // white; an id that matches neither button leaves both white.
        for (int i = 0; i < radioButtons.length; i++) {
            if (radioButtons[i].getId() == radioButtonID) {
                radioButtons[i].setTextColor(getResources().getColor(R.color.socket_logo_red));
            } else {
                radioButtons[i].setTextColor(Color.WHITE);
            }
        }
    }

    protected abstract void setRingBackground(boolean isSwitchOn);

    public void onRingValueChanged(int currentValue) {
        // Hands the ring's value to the subclass's countdown display.
        setCountdown(currentValue);
    }

    protected abstract void setCountdown(int currentValue);

    public void startCountdown() {
        mSlideRingView.startCountdown();
    }

    public void stopCountdown() {
        mSlideRingView.stopCountdown();
    }

    /**
     * The next two methods only forward to the host activity to refresh the power timings or show
     * the USB timings.
     */
    public void openNextPage() {
        ((LinkSocketSlideActivity) getActivity()).refreshPowerTimings();
    }

    public void openSiblingPage() {
        ((LinkSocketSlideActivity) getActivity()).showUsbTimings();
    }

    protected abstract void openAddTiming();

    /**
     * Lets the host pass in a new task, which the presenter turns into the status it sends.
     */
    public void addTiming(LinkSocketTiming timing) {
        presenter.buildTimingStatus(timing);
    }

    /**
     * Closes the wait dialog first. If the fragment is detached, nothing else happens and the
     * stored list is kept. Otherwise the list and adapter are replaced with the given timings
     * whether or not the save worked.
     */
    public void onTimingsSaved(List<LinkSocketTiming> timings, boolean success, boolean isDelete) {
        hideWaitDialog();
        if (getActivity() != null) {
            if (success) {
                // With isDelete only a toast is shown. Otherwise the activity's task toggle is
                // set to the outcome.
                if (isDelete) {
                    Toast.makeText(getActivity(), FunSDK.TS("save_s"), Toast.LENGTH_SHORT).show();
                } else {
                    ((LinkSocketSlideActivity) getActivity()).setTaskEnabled(success);
                }
            } else {
                if (isDelete) {
                    Toast.makeText(getActivity(), FunSDK.TS("save_f"), Toast.LENGTH_SHORT).show();
                } else {
                    ((LinkSocketSlideActivity) getActivity()).setTaskEnabled(success);
                }
            }
            // Replacing the field as well as the adapter keeps later position lookups in
            // deleteTiming and onTimingClick pointing into the list the user sees.
            this.timings = timings;
            taskAdapter.setTimings(this.timings);
        }
    }

    public void onTimingsLoaded(List<LinkSocketTiming> timings) {
        // Display is left to the subclass, which may also update sibling pages.
        showTimings(timings);
    }

    public void openTimingList() {
        ((LinkSocketSlideActivity) getActivity()).onTaskLoadFinished();
    }

    /**
     * The three progress-listener callbacks have no body here; subclasses that override them call
     * these.
     */
    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(double value) {
    }

    @Override
    public void onEnd() {
    }

    /**
     * Turns off pager swiping while the ring is dragged, so the drag does not flip pages.
     */
    @Override
    public void onSlideStart() {
        ((LinkSocketSlideActivity) getActivity()).viewPager.setPagingEnabled(false);

    }

    /**
     * Turns paging back on, shows a cancelable progress indicator and sends the chosen time to the
     * presenter as a delay request.
     */
    @Override
    public void onSlideEnd(View view, int time) {
        ((LinkSocketSlideActivity) getActivity()).viewPager.setPagingEnabled(true);
        ProgressHelper.setCancelable(true);
        ProgressHelper.show();
        presenter.applyDelay(true, time);
    }

    @Override
    public void onProgress(View view, int currentValue) {
        // 倒计时结束后刷新状态
        if (currentValue <= 0) {
            // Posts message 1000 instead of refreshing directly, so the refresh runs later on the
            // handler's looper, once the countdown reaches 0 or less.
            handler.sendEmptyMessage(1000);
        }
    }

    /**
     * Static with a weak reference so a pending message does not keep a destroyed fragment in
     * memory.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<LinkSocketBaseFragment> fragmentRef;

        public FragmentHandler(LinkSocketBaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // If the fragment is gone, message 1000 is ignored.
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().refreshStatus();
                    }
                    break;
            }
        }
    }

    public void refreshStatus() {
        // The refresh after a countdown asks the presenter to toggle the switch.
        presenter.toggleSwitch();
    }

    protected abstract void requestStatus();

    protected abstract void sendSwitch(boolean isOn);

    protected abstract void showTimings(List<LinkSocketTiming> timings);

    /**
     * 更新LinkSocketStatus信息及状态列表
     */
    protected abstract void updateStatus(LinkSocketStatus status, List<LinkSocketStatus> timings);

    /**
     * A tap on a task row opens it for editing through the subclass hook at the same position.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onTimingClick(position);
        }
    };

    protected abstract void onTimingClick(int position);

    protected abstract void saveTiming(int position, LinkSocketTiming task);

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // A new dialog is built for each long press so its OK button deletes the row pressed.
            // The title is set before show so OK works.
            deleteDialog = createDeleteDialog(position);
            deleteDialog.setTitle(FunSDK.TS("deleteTask"));
            deleteDialog.show();
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };

    /**
     * 删除定时任务列表中的数据
     */
    protected abstract void deleteTiming(int position);
}
