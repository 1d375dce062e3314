/*
 * Specializes the base socket fragment for the power outlet: it inflates the power layout, creates
 * a SwitchPresenter and styles the ring with the power images and background color. Its hooks pass
 * page index 0 to the host activity when adding or editing a task, and hand saves and deletes to
 * the presenter. The presenter is created in onActivityCreated, which runs after onCreateView, and
 * released in onDestroy. The callback overrides at the end only pass through to the base class.
 */
package com.smarthome.module.linkcenter.module.linksocket.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketStatus;
import com.smarthome.module.linkcenter.module.linksocket.entity.LinkSocketTiming;
import com.smarthome.module.linkcenter.module.linksocket.presenter.SwitchPresenter;
import com.xm.xmsmarthome.R;

import java.util.List;

/**
 * 插座电源控制界面
 */
public class LinkSocketPowerFragment extends LinkSocketBaseFragment {

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Storing the view in mLayout is required, because the base fragment looks up the ring in
        // mLayout during initViews.
        mLayout = inflater.inflate(R.layout.fragment_linksocket_power, container, false);
        return mLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The presenter is set before super.onActivityCreated, so anything the base class does
        // from that call already has a presenter.
        initPresenter();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setupRingView() {
        // Gives the ring the off image and the page its power color; setRingBackground later swaps
        // between the on and off images.
        mSlideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_power_round));
        mBackgroundRL.setBackgroundColor( getResources().getColor(R.color.color_socket_power));
    }

    private void initPresenter() {
        presenter = new SwitchPresenter(this);
    }

    @Override
    protected void setRingBackground(boolean isSwitchOn) {
        if (isSwitchOn) {
            mSlideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_power_round_on));
        } else {
            mSlideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_power_round));
        }
    }

    @Override
    protected void updateStatus(LinkSocketStatus status, List<LinkSocketStatus> timings) {
        // Stores the status, passes it with the list to the presenter, then asks the presenter to
        // request the switch settings.
        this.status = status;
        presenter.updateStatus(status, timings);
        presenter.requestSwitchSet();
    }

    @Override
    protected void showTimings(List<LinkSocketTiming> timings) {
        // After showing its own list, the page asks the host to refresh the USB page's timings as
        // well.
        this.timings = timings;
        taskAdapter.setTimings(this.timings);
        ((LinkSocketSlideActivity) getActivity()).refreshUsbTimings();
    }

    @Override
    protected void requestStatus() {
        presenter.refreshState();
    }

    @Override
    protected void onTimingClick(int position) {
        ((LinkSocketSlideActivity) getActivity()).showTaskSetFragmentForEdit(0, position, timings.get(position), timings);
    }

    @Override
    protected void saveTiming(int position, LinkSocketTiming task) {
        // Saving goes through the presenter's two-argument buildTimingStatus with the position,
        // unlike the base addTiming, which passes only the task.
        presenter.buildTimingStatus(position, task);
    }

    @Override
    protected void sendSwitch(boolean isOn) {
        presenter.setSwitchState(isOn);
    }

    @Override
    protected void setCountdown(int currentValue) {
        mSlideRingView.setCountDownTime(currentValue);
    }

    @Override
    protected void openAddTiming() {
        ((LinkSocketSlideActivity) getActivity()).showTaskSetFragment(0, timings);
    }

    @Override
    protected void deleteTiming(int position) {
        // Deletion passes the position and the task at that position in the list shown, which
        // onTimingsSaved replaces after the presenter answers.
        presenter.buildSingleTimingStatus(position, timings.get(position));
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onBegin() {
        super.onBegin();
    }

    @Override
    public void onProgress(View v, int currentProgress) {
        super.onProgress(v, currentProgress);
    }

    @Override
    public void onEnd() {
        super.onEnd();
    }

    @Override
    public void onSlideStart() {
        super.onSlideStart();
    }

    @Override
    public void onProgress(double value) {
        super.onProgress(value);
    }

    @Override
    public void onSlideEnd(View view, int time) {
        super.onSlideEnd(view, time);
    }

    @Override
    public void onViewClicked(int id) {
        super.onViewClicked(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released once and the field is cleared so later callbacks find it null.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }


}
