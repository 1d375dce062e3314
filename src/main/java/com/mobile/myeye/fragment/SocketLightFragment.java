/*
 * Drives the light page of a power socket screen, where a slide ring sets or clears a light delay
 * and a list shows timed tasks of function type 2. Releasing the ring calls onSlideEnd, which
 * fills delayConfig and sends it with FunSDK.DevSetConfigByJson. The reply arrives in
 * OnFunSDKResult, which starts or resets the ring's countdown according to the enable flag just
 * sent. parseDelayConfig loads the device's current delay into the ring, or hides the delay and
 * task panels when the reply code is 101. Tapping a task opens the editor and long-pressing opens
 * a delete dialog.
 */
package com.mobile.myeye.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.activity.SocketSlideActivity;
import com.mobile.myeye.activity.TaskSetActivity_test;
import com.mobile.myeye.adapter.SocketTaskAdapter;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.TipDialog;
import com.mobile.myeye.json.PowerSocketDelay;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.slidering.SlideCallback;
import com.mobile.myeye.slidering.SlideRingView;
import com.mobile.myeye.utils.PrefsHelper;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public class SocketLightFragment extends SocketBaseFragment implements ProgressListener, SlideCallback {

    ListView taskListView;
    SocketTaskAdapter taskAdapter;
    TipDialog deleteDialog;
    private SlideRingView slideRing;

    /**
     * Editing an existing task passes its string, its index and the whole list under request code
     * 1, and onActivityResult only refreshes the adapter afterwards.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            Intent intent = new Intent(getActivity(), TaskSetActivity_test.class);
            intent.putExtra("init", dataStrList.get(position));
            intent.putExtra("pos", position);
            intent.putExtra("function_type", getFunctionType());
            intent.putStringArrayListExtra("dataStrList", dataStrList);
            startActivityForResult(intent, 1);
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // A fresh dialog is built on every long press and bound to that row's position.
            deleteDialog = buildDeleteDialog(position);
            deleteDialog.setTitle(FunSDK.TS("deleteTask"));
            deleteDialog.show();
            // Returning true consumes the long press, so the ordinary item click does not also
            // fire.
            return true;

        }
    };

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_socket_light, container, false);
        initViews();
        return mLayout;

    }

    private boolean firstStartHint;

    private void initViews() {
        // The flag defaults to true, so the help guide shows the first time the page becomes
        // visible; setUserVisibleHint clears and saves it.
        firstStartHint = PrefsHelper.getInstance(getActivity()).getBoolean("help_first_start_socket_light", true);
        taskListView= (ListView) mLayout.findViewById(R.id.socket_light_task_lv);
        taskAdapter = new SocketTaskAdapter(getActivity(), null);
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(itemClickListener);
        taskListView.setOnItemLongClickListener(itemLongClickListener);
        slideRing = (SlideRingView) mLayout.findViewById(R.id.socket_control_logo_iv);
        slideRing.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_light_round));
        slideRing.setOnSlidRingResultListener(this);
        slideRing.setCircleTotalTimes(1800);
        // The host must be a SocketSlideActivity, since its density, its pager and its help guide
        // are reached by casting getActivity().
        slideRing.setTextDensity(((SocketSlideActivity)getActivity()).density);
        slideRing.setOnCountdownListener(this);
        slideRing.setOnClickListener(this);
        // Every send reuses this type, and OnFunSDKResult matches replies against it.
        // parseDelayConfig creates a new instance only if this one is still null.
        delayConfig = new PowerSocketDelay();
        delayConfig.setType("PowerSocket.DelayLight");
        mLayout.findViewById(R.id.add_iv).setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: a successful result only redraws the list.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    taskAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    taskAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    TipDialog buildDeleteDialog(final int position) {
        final TipDialog tipDialog = new TipDialog(getActivity());
        tipDialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete runs only while the dialog has a title, which the long-press listener
                // sets before showing it.
                if (tipDialog.getTitle() != null) {
                    deleteTask(position);
                    tipDialog.dismiss();
                }

            }
        });
        tipDialog.setNegativeButton(FunSDK.TS("cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setCancelable(true);
        return tipDialog;
    }
    @Override
    public void handleClick(int viewId) {
        switch (viewId){
            case R.id.add_iv:
                // A toast blocks adding once the list holds 10 or more tasks. Otherwise, if auto
                // light is not 1 and the prompt preference is still on, the auto-set prompt
                // replaces the editor. New tasks use request code 2.
                if (dataStrList.size()>= 10) {
                    Toast.makeText(getActivity(), FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT).show();
                } else if(powerSocketGet.getAutoLight() != 1 && PrefsHelper.getInstance(getActivity()).getBoolean("socket_autoset_prompt_enable", true)) {
                    showAutoSetPrompt(getFunctionType());

                } else {
                    Intent intent = new Intent(getActivity(), TaskSetActivity_test.class);
                    intent.putExtra("function_type",  getFunctionType());
                    intent.putStringArrayListExtra("dataStrList", dataStrList);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.socket_control_logo_iv:
                // Tapping the ring during a running countdown sends a cleared delay with enable 0
                // and both periods 0. When auto or sensor light is 1, the tap does nothing.
                if(delaySupported && slideRing.isCountingDown()){
                    if(powerSocketGet.getAutoLight() == 1 || powerSocketGet.getSensorLight() == 1) break;
                    delayConfig.setPeriodOff(0);
                    delayConfig.setPeriodOn(0);
                    delayConfig.setEnable(0);
                    FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(), delayConfig.getSendMsg(), -1, 5000, 0);
                }
                break;
        }
    }
    @Override
    public void hideExtraPanel() {
        autoText.setText(FunSDK.TS("Auto"));
        contentLayout.setWeightSum(3);
        extraPanel.setVisibility(View.GONE);
        taskListView.setVisibility(View.GONE);
        mLayout.findViewById(R.id.add_iv).setVisibility(View.GONE);
    }

    public void parseDelayConfig(String json){
        if(delayConfig == null) delayConfig = new PowerSocketDelay();
        delayConfig.onParse(json);
        // Reply code 101 marks the delay as unsupported: the panels and the ring circle are
        // hidden, and clearing delaySupported stops ring taps from sending delays.
        if(delayConfig.getRet() == 101){
            hideExtraPanel();
            delaySupported = false;
            slideRing.setShowCircle(false);
        }else{
            // With auto or sensor light at 1, the circle is left as it is; otherwise it is shown.
            if(powerSocketGet.getAutoLight() == 1 || powerSocketGet.getSensorLight() == 1) {
            }else{
                slideRing.setShowCircle(true);
            }
            System.out.println("initDelay_light-->>"+delayConfig.getEnable());
            // An enabled delay restores the time on the ring: mode 0 reads periodOn and any other
            // mode reads periodOff. For example, mode 1 with periodOff 120 sets 120.
            if(delayConfig.getEnable() !=  0){
                    if (delayConfig.getMode() == 0) {
                        slideRing.setCountDownTime(delayConfig.getPeriodOn());
                    }else{
                        slideRing.setCountDownTime(delayConfig.getPeriodOff());
                    }
            }
        }
    }
    @Override
    public int getFunctionType() {
        // Identifies this page to the task editor and to the auto-set prompt.
        return 2;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(View ringView, int seconds) {
        // Only a countdown at or below zero posts message 1000 to mHandler; other ticks are
        // ignored.
        if(seconds <= 0)
            mHandler.sendEmptyMessage(1000);
    }

    @Override
    public void onEnd() {

    }

    /**
     * Paging is turned off here and turned back on in onSlideEnd.
     */
    @Override
    public void onSlideStart() {
        ((SocketSlideActivity)getActivity()).viewPager.setPagingEnabled(false);
    }

    @Override
    public void onProgress(double progress) {

    }

    @Override
    public void onStatusUpdate(String json) {
        // super runs first, then the adapter receives autoTasks; taskAdapter stays null until
        // initViews has run.
        super.onStatusUpdate(json);
        if (taskAdapter != null) {
            taskAdapter.setTasks(autoTasks);
        }
    }

    /**
     * A value of 0 or less clears the delay. Otherwise powerState chooses the field. For example,
     * powerState 1 with 300 seconds sends mode 1, periodOff 300, periodOn 0, enable 1.
     */
    @Override
    public void onSlideEnd(View ringView, int seconds) {
        ((SocketSlideActivity)getActivity()).viewPager.setPagingEnabled(true);
        // A cancelable progress indicator is shown before the request, and OnFunSDKResult
        // dismisses it when a reply carrying the delay type arrives.
        ProgressHelper.setCancelable(true);
        ProgressHelper.show();
        if(seconds <= 0){
            delayConfig.setPeriodOff(0);
            delayConfig.setPeriodOn(0);
            delayConfig.setEnable(0);
            FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(), delayConfig.getSendMsg(), -1, 5000, 0);
        }else{
            if(powerState == 0) {
                delayConfig.setMode(0);
                delayConfig.setPeriodOff(0);
                delayConfig.setPeriodOn(seconds);
            }else {
                delayConfig.setMode(1);
                delayConfig.setPeriodOff(seconds);
                delayConfig.setPeriodOn(0);
            }
            delayConfig.setEnable(1);
            FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(), delayConfig.getSendMsg(), -1, 5000, 0);
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5129: // result of DevSetConfigByJson
                // Only replies whose string equals the delay type are handled, so other config
                // replies on this id leave the ring and the progress alone.
                if (msgContent.str != null && delayConfig.getType().equals(msgContent.str)) {
                    ProgressHelper.dismiss();
                    // A negative arg1 is treated as failure; the failure toast appears only while
                    // a delay is supported and the ring is still counting.
                    if(msg.arg1 >= 0){
                        // A reply to an enabling request starts the countdown, a successful
                        // clear stops it.
                        if(delayConfig.getEnable() == 1)
                            slideRing.startCountdown();
                        else
                            slideRing.resetCountdown();

                    }else{
                        if(delaySupported && slideRing.isCountingDown()){
                            Toast.makeText(activity, "延时设置失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
        return 0;
    }

    @Override
    public void refreshTaskList() {
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once, because the flag is cleared in memory and in the prefs before the guide
        // opens. The guide is anchored at contentLayout's position on screen.
        if(isVisibleToUser && firstStartHint){
            firstStartHint = false;
            PrefsHelper.getInstance(getActivity()).saveBoolean("help_first_start_socket_light", false);
            int[] location = new int[2];
            contentLayout.getLocationOnScreen(location);
            ((SocketSlideActivity)getActivity()).openHelpGuide(4, location);
        }
    }
}
