/*
 * USB page of the socket slider. Each hook the shared base fragment calls is forwarded to a
 * UsbPresenter, while the USB ring images and page colour are set here. The timing list shown in
 * the adapter is held in the inherited timings field and replaced whenever showTimings runs.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.presenter.UsbPresenter;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * USB page of LinkSocketSlideActivity. It always passes function type 1, so edits come back to
 * this fragment through addTiming and updateTiming.
 */
public class LinkSocketUSBFragment extends LinkSocketBaseFragment {

    @Override
    public View createFragmentView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        // A new presenter is created each time the view is inflated, and it is released in
        // onDestroy.
        mLayout = inflater.inflate(R.layout.fragment_linksocket_usb, container, false);
        initPresenter();
        return mLayout;
    }

    @Override
    protected void setupRingView() {
        mSlideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round));
        mBackgroundRL.setBackgroundColor(getResources().getColor(R.color.color_socket_usb));
    }

    /**
     * Uses the "on" ring image while the USB output is open and the plain image otherwise.
     */
    @Override
    protected void setRingBackground(boolean isOpen) {
        mSlideRingView.setBackgroundBitmap(isOpen ? BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round_on) :
                BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round));
    }

    private void initPresenter() {
        presenter = new UsbPresenter(this);
    }

    @Override
    protected void updateStatus(LinkSocketStatus status, List<LinkSocketStatus> list) {
        presenter.updateStatus(status, list);
    }

    /**
     * Called through the activity's refreshUsbTimings; it asks the presenter to reload the switch
     * settings.
     */
    public void loadTimings() {
        presenter.requestSwitchSet();
    }

    @Override
    public void onFragmentReady() {
    }

    /**
     * Called through the activity's showUsbTimings.
     */
    @Override
    protected void requestStatus() {
        presenter.refreshState();
    }

    @Override
    protected void sendSwitch(boolean isChecked) {
        presenter.setSwitchState(isChecked);
    }

    @Override
    protected void setCountdown(int minutes) {
        mSlideRingView.setCountDownTime(minutes);
    }

    /**
     * Passes the current list; showTaskSetFragment casts it, so it must be an ArrayList at
     * runtime.
     */
    @Override
    protected void openAddTiming() {
        ((LinkSocketSlideActivity) getActivity()).showTaskSetFragment(1, timings);
    }

    @Override
    protected void onTimingClick(int position) {
        ((LinkSocketSlideActivity) getActivity()).showTaskSetFragmentForEdit(1, position, timings.get(position), timings);
    }

    /**
     * The presenter builds the new status from the row position and the edited timing.
     */
    @Override
    protected void saveTiming(int position, LinkSocketTiming timing) {
        presenter.buildTimingStatus(position, timing);
    }

    /**
     * The position must index the current timings list.
     */
    @Override
    protected void deleteTiming(int position) {
        presenter.buildSingleTimingStatus(position, timings.get(position));
    }

    /**
     * Stores the list, redraws the adapter with that same list, and then moves to the next page
     * through the base class.
     */
    @Override
    protected void showTimings(List<LinkSocketTiming> timings) {
        this.timings = timings;
        taskAdapter.setTimings(this.timings);
        openNextPage();
    }

    /**
     * These slide and progress overrides only call the base class.
     */
    @Override
    public void onSlideStart() {
        super.onSlideStart();
    }

    @Override
    public void onProgress(double percent) {
        super.onProgress(percent);
    }

    @Override
    public void onSlideEnd(View view, int time) {
        super.onSlideEnd(view, time);
    }

    @Override
    public void onBegin() {
        super.onBegin();
    }

    @Override
    public void onProgress(View view, int currentValue) {
        super.onProgress(view, currentValue);
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }

    /**
     * The null check means a second call, or a call made before the view was created, is skipped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
