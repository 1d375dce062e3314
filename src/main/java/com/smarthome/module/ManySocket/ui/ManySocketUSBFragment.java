/*
 * Controls a socket's USB output: on, off, timed and automatic modes, a countdown ring for a
 * delayed switch, and a list of timing tasks. Taps on the radio buttons, the background and the
 * add icon arrive in onViewClicked. Each one checks the presenter's current USB status, then
 * updates the radio colours and the ring, and passes the new status or delay to the presenter.
 * Dragging the ring reports a delay through onSlideEnd. When the countdown reaches zero, a message
 * to the handler makes the presenter resync the switch. The presenter pushes state back through
 * updateCheckedState, showTimingList and showCountdown.
 */
package com.smarthome.module.ManySocket.ui;

import android.graphics.BitmapFactory;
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
import com.smarthome.base.BaseFragment;
import com.smarthome.module.ManySocket.entity.PowerSocketTiming;
import com.smarthome.module.ManySocket.presenter.UsbSocketPresenter;
import com.xm.xmsmarthome.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManySocketUSBFragment extends BaseFragment<UsbSocketPresenter> implements ProgressListener, SlideCallback {

    @BindView(R.id.socket_control_logo_iv)
    SlideRingView mSlideRingView;

    @BindView(R.id.socket_control_background_rl)
    public RelativeLayout mBackgroundRL;

    @BindView(R.id.socket_control_logo_tv)
    TextView mSocketControlLogo;

    @BindView(R.id.socket_control_switch_on_rb)
    RadioButton mOnRb;

    @BindView(R.id.socket_control_switch_off_rb)
    RadioButton mOffRb;

    @BindView(R.id.socket_control_switch_timing_rb)
    RadioButton mTiming;

    @BindView(R.id.socket_control_switch_sensor_rb)
    RadioButton mAuto;

    @BindView(R.id.socket_usb_task_lv)
    ListView mSocketUsbTaskLv;

    @BindView(R.id.add_iv)
    ImageView mAddIv;

    /**
     * Created on the first long press and then reused for every later one, so the title and the
     * negative button are set only once.
     */
    private TipDialog mDialog;
    /**
     * Receives the countdown-finished message; it holds only a weak reference to this fragment.
     */
    private FragmentHandler mHandler;
    private TimingTaskAdapter mTaskAdapter;
    /**
     * Ordered on, off, timing, auto; updateRadioColors walks this array to find the button to
     * highlight.
     */
    private RadioButton[] mB;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_manysocket_usb, container, false);
        // Binding has to run before initViews, because initViews uses the bound fields and would
        // hit null references without it.
        ButterKnife.bind(this, mLayout);
        initHandlerAndPresenter();
        initViews();
        return mLayout;
    }

    /**
     * The null checks keep an existing handler and presenter when the view is created again.
     */
    private void initHandlerAndPresenter() {
        if (mHandler == null) {
            mHandler = new FragmentHandler(this);
        }
        if (presenter == null) {
            presenter = new UsbSocketPresenter(this);
        }
    }

    private void initViews() {
        mSlideRingView.setOnSlidRingResultListener(this);
        mSlideRingView.setCircleTotalTimes(1800);
        // Casts the host activity, so this fragment works only inside ManySocketActivity; any
        // other host throws ClassCastException here.
        mSlideRingView.setTextDensity(((ManySocketActivity) getActivity()).density);
        mSlideRingView.setOnCountdownListener(this);
        mSlideRingView.setOnClickListener(this);
        mSlideRingView.setShowCircle(true);

        mB = new RadioButton[]{mOnRb, mOffRb, mTiming, mAuto};
        mSlideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round));

        mBackgroundRL.setBackgroundColor(getResources().getColor(R.color.color_socket_usb));
        mBackgroundRL.setOnClickListener(this);

        mOnRb.setOnClickListener(this);
        mOffRb.setOnClickListener(this);
        mTiming.setOnClickListener(this);
        mAuto.setOnClickListener(this);

        mAddIv.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter and installs both list listeners. Later calls only
     * replace the items, so the listeners are never added twice.
     */
    public void showTimingList(List<PowerSocketTiming> list) {
        if (mTaskAdapter == null) {
            mTaskAdapter = new TimingTaskAdapter(getActivity(), list);
            mSocketUsbTaskLv.setAdapter(mTaskAdapter);
            mSocketUsbTaskLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                    if (null == mDialog) {
                        mDialog = new TipDialog(getActivity());
                        mDialog.setTitle(FunSDK.TS("deleteTask"));
                        mDialog.setNegativeButton(FunSDK.TS("cancel"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mDialog.dismiss();
                            }
                        });
                        mDialog.setCancelable(true);
                    }

                    // The positive button is set again on every long press so that it captures the
                    // position pressed now. Otherwise it would keep deleting the first row that
                    // was long-pressed.
                    mDialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mDialog.getTitle() != null) {
                                presenter.removeUsbTiming(position);
                                mDialog.dismiss();
                            }
                        }
                    });

                    mDialog.show();

                    // Returning true consumes the long press, so the item click listener does not
                    // also open the task.
                    return true;
                }
            });

            mSocketUsbTaskLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // If the presenter returns null for this position, the tap does nothing.
                    PowerSocketTiming timing = presenter.getUsbTiming(position);
                    if (timing != null) {
                        ((ManySocketActivity) getActivity()).showTiming(1, position, timing);
                    }
                }
            });
        } else {
            mTaskAdapter.setItems(list);
        }
    }

    /**
     * Only redraws the rows. The list itself has to be changed elsewhere, for example by the
     * presenter, before this is called.
     */
    public void refreshTimingList() {
        if (mTaskAdapter != null) {
            mTaskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewClicked(int id) {
        // Each mode case acts only when the presenter's status at the given index (0 for on/off, 1
        // for timing, 2 for auto) is not already the target. Tapping the checked button again
        // therefore sends nothing.
        switch (id) {
            case R.id.socket_control_switch_on_rb:
                if (presenter.getUsbStatus(0) != 1) {
                    updateRadioColors(id);
                    updateBackgroundBitmap(true);
                    // 开／关时取消定时和自动
                    presenter.clearUsbDelay();

                    // Arguments are on/off, timing and auto. Turning on clears the delay and both
                    // modes first.
                    presenter.setUsbStatus(1, 0, 0);
                    if (!mSlideRingView.isCircleShown()) {
                        mSlideRingView.setShowCircle(true);
                    }
                }

                break;
            case R.id.socket_control_switch_off_rb:
                if (presenter.getUsbStatus(0) != 0) {
                    updateRadioColors(id);
                    updateBackgroundBitmap(false);
                    presenter.clearUsbDelay();
                    presenter.setUsbStatus(0, 0, 0);
                    if (!mSlideRingView.isCircleShown()) {
                        mSlideRingView.setShowCircle(true);
                    }
                }
                break;
            case R.id.socket_control_switch_timing_rb:
                if (presenter.getUsbStatus(1) != 1) {
                    updateRadioColors(id);
                    // Timing and auto pass -1 as the first argument and hide the ring, because the
                    // countdown applies only in on/off mode.
                    presenter.setUsbStatus(-1, 1, 0);
                    if (mSlideRingView.isCircleShown()) {
                        mSlideRingView.setShowCircle(false);
                    }
                }
                break;
            case R.id.socket_control_switch_sensor_rb:
                if (presenter.getUsbStatus(2) != 1) {
                    updateRadioColors(id);
                    presenter.setUsbStatus(-1, 0, 1);
                    if (mSlideRingView.isCircleShown()) {
                        mSlideRingView.setShowCircle(false);
                    }
                }
                break;
            case R.id.socket_control_background_rl:
                // A tap on the background cancels the delay only while the ring is visible, the
                // same as a slide that ends at zero.
                if (mSlideRingView.isCircleShown()) {
                    presenter.setUsbDelay(0, 0);
                }
                break;
            case R.id.add_iv:
                // New tasks open the timing screen with index -1 and no timing. The list's item
                // click passes a real position to edit a task instead.
                if (presenter.isUsbTimingFull()) {
                    showToast(FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT);
                } else {
                    ((ManySocketActivity) getActivity()).showTiming(1, -1, (PowerSocketTiming) null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Colours red the button whose id matches and turns all the others white. For example,
     * mTiming's id turns index 2 red.
     */
    private void updateRadioColors(int id) {
        for (int i = 0; i < mB.length; i++) {
            if (mB[i].getId() == id) {
                mB[i].setTextColor(getResources().getColor(R.color.socket_logo_red));
            } else {
                mB[i].setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Decodes a fresh bitmap from resources on every call, with the "on" image when the state is
     * on.
     */
    private void updateBackgroundBitmap(boolean on) {
        mSlideRingView.setBackgroundBitmap(on ? BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round_on) :
                BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round));
    }

    /**
     * Timing takes priority over auto, and auto over on/off. The background bitmap changes only in
     * the on/off case. The on/off case also shows the ring again.
     */
    public void updateCheckedState(boolean on, boolean timing, boolean auto) {
        if (timing) {
            mTiming.setChecked(true);
            updateRadioColors(mTiming.getId());
            mSlideRingView.setShowCircle(false);
        } else if (auto) {
            mAuto.setChecked(true);
            updateRadioColors(mAuto.getId());
            mSlideRingView.setShowCircle(false);
        } else {
            if (on) {
                mOnRb.setChecked(true);
                updateRadioColors(mOnRb.getId());
            } else {
                mOffRb.setChecked(true);
                updateRadioColors(mOffRb.getId());
            }
            updateBackgroundBitmap(on);
            mSlideRingView.setShowCircle(true);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onProgress(double percent) {

    }

    @Override
    public void onFragmentReady() {
    }

    /**
     * Main page paging stays off from here until onSlideEnd turns it back on.
     */
    @Override
    public void onSlideStart() {
        ((ManySocketActivity) getActivity()).mMainViewpager.setPagingEnabled(false);
    }

    /**
     * A count of zero or less means the countdown has finished. Each such callback posts message
     * 1000, which makes the presenter resync the switch.
     */
    @Override
    public void onProgress(View view, int count) {
        if (count <= 0) {
            mHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onSlideEnd(View view, int n) {
        ((ManySocketActivity) getActivity()).mMainViewpager.setPagingEnabled(true);
        // A slide that ends at zero or below cancels the delay with (0, 0). Any positive value
        // starts it, so ending at 5 sends setUsbDelay(5, 1).
        if (n <= 0) {
            presenter.setUsbDelay(0, 0);
        } else {
            presenter.setUsbDelay(n, 1);
        }
    }

    public void refreshTasks(){
        presenter.syncUsbSwitch();
    }

    public void resetRingView() {
        mSlideRingView.reset();
    }

    public void startRingAnimation() {
        mSlideRingView.startCountdown();
    }

    /**
     * Makes the ring visible before setting the count and starting it, so a countdown sent in
     * timing or auto mode is still shown.
     */
    public void showCountdown(int count) {
        mSlideRingView.setShowCircle(true);
        mSlideRingView.setCountTimes(count);
        startRingAnimation();
    }

    /**
     * Static, and holds the fragment only weakly, so messages still queued do not keep a destroyed
     * fragment in memory.
     */
    private static class FragmentHandler extends Handler {

        private WeakReference<ManySocketUSBFragment> fragmentRef;

        public FragmentHandler(ManySocketUSBFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // The message is ignored once the fragment has been garbage-collected.
                    if (fragmentRef.get() != null) {
                        fragmentRef.get().refreshTasks();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
