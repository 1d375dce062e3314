/*
 * Runs the main power channel of a socket device: a slide ring sets or cancels a delayed switch,
 * and a list shows up to ten scheduled tasks. initViews wires up the list and the ring and
 * prepares a delay config. initDelay later loads the device's current delay into the ring. When a
 * drag ends, onSlideEnd fills the shared delayConfig and sends it to the device, and
 * OnFunSDKResult reads that same object to start or reset the countdown. Tasks are edited in
 * TaskSetActivity_test with function type 0, and onStatusUpdate refreshes the list from the
 * inherited task data.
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
import com.mobile.myeye.adapter.SocketTaskAdapter;
import com.mobile.myeye.activity.SocketSlideActivity;
import com.mobile.myeye.activity.TaskSetActivity_test;
import com.mobile.myeye.dialog.TipDialog;
import com.mobile.myeye.json.PowerSocketDelay;
import com.mobile.myeye.listener.ProgressListener;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.slidering.SlideCallback;
import com.mobile.myeye.utils.PrefsHelper;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * The fragment registers itself as the ring's slide, countdown and click listener and as the add
 * button's click listener; handleClick then switches on the view id.
 */
public class SocketPowerFragment extends SocketBaseFragment implements ProgressListener, SlideCallback {
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_socket_power, container, false);
        initViews();
        return mLayout;
    }

    ListView taskListView;
    TipDialog taskDialog;
    SocketTaskAdapter taskAdapter;

    private void initViews() {
        taskListView = mLayout.findViewById(R.id.socket_power_task_lv);
        taskAdapter = new SocketTaskAdapter(getActivity(), null);
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(itemClickListener);
        taskListView.setOnItemLongClickListener(itemLongClickListener);

        slideRingView = mLayout.findViewById(R.id.socket_control_logo_iv);
        slideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_power_round));
        slideRingView.setOnSlidRingResultListener(this);
        // The ring's full circle is set to 1800, and the ring's progress value is sent to the
        // device unchanged as the delay period in onSlideEnd.
        slideRingView.setCircleTotalTimes(1800);
        slideRingView.setTextDensity(((SocketSlideActivity) getActivity()).density);
        slideRingView.setOnCountdownListener(this);
        slideRingView.setOnClickListener(this);

        mLayout.findViewById(R.id.add_iv).setOnClickListener(this);

        // The type string is the config name sent to the device. OnFunSDKResult also compares each
        // reply against it.
        delayConfig = new PowerSocketDelay();
        delayConfig.setType("PowerSocket.DelaySwitch");
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An edit passes the tapped entry, its index and the whole list, and uses request code
            // 1; the add path uses 2.
            Intent modifyTask = new Intent(getActivity(), TaskSetActivity_test.class);
            modifyTask.putExtra("init", dataStrList.get(position));
            modifyTask.putExtra("pos", position);
            modifyTask.putExtra("function_type", 0);
            modifyTask.putStringArrayListExtra("dataStrList", dataStrList);
            startActivityForResult(modifyTask, 1);
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // taskDialog keeps only the most recent dialog. Its title is set before show, which
            // the positive button's title check relies on.
            taskDialog = createDeleteDialog(position);
            taskDialog.setTitle(FunSDK.TS("deleteTask"));
            taskDialog.show();
            return true;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                // The task data is not read from the Intent; only the list view is refreshed.
                if (resultCode == Activity.RESULT_OK) {
                    taskAdapter.notifyDataSetChanged();
                }
        }
    }

    TipDialog createDeleteDialog(final int position) {
        final TipDialog dialog = new TipDialog(getActivity());
        dialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs only when the dialog has a title; the long-click path always sets
                // one before showing it.
                if (dialog.getTitle() != null) {
                    deleteTask(position);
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

    @Override
    public void handleClick(int viewId) {
        switch (viewId) {
            case R.id.add_iv:
                // Ten tasks is the cap; at 10 or more only a toast is shown.
                if (dataStrList.size() >= 10) {
                    Toast.makeText(getActivity(), FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT).show();
                } else {
                    // The auto-set prompt replaces the editor unless auto power is 1 or the user
                    // has turned the prompt off (the preference defaults to true).
                    if (powerSocketGet.getAutoPower() != 1 && PrefsHelper.getInstance(getActivity()).getBoolean("socket_autoset_prompt_enable", true)) {
                        showAutoSetPrompt(getFunctionType());
                    } else {
                        Intent createTask = new Intent(getActivity(), TaskSetActivity_test.class);
                        createTask.putExtra("function_type", 0);
                        createTask.putStringArrayListExtra("dataStrList", dataStrList);
                        startActivityForResult(createTask, 2);
                    }
                }
                break;
            case R.id.socket_control_logo_iv:
                // Tapping the ring during a countdown cancels it by sending enable 0 with both
                // periods 0. Nothing is sent when auto power or the sensor switch is 1.
                if (delaySupported && slideRingView.isCountingDown()) {
                    if (powerSocketGet.getAutoPower() == 1 || powerSocketGet.getSensorSwitch() == 1) {
                        return;
                    }
                    delayConfig.setPeriodOff(0);
                    delayConfig.setPeriodOn(0);
                    delayConfig.setEnable(0);
                    FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(),
                            delayConfig.getSendMsg(), -1, 5000, 0);
                }
                break;
        }
    }

    @Override
    public void onStatusUpdate(String json) {
        super.onStatusUpdate(json);
        if (taskAdapter != null) {
            // A status update may arrive before initViews has created the adapter; the list update
            // is skipped until then.
            taskAdapter.setTasks(autoTasks);
        }
    }

    @Override
    public int getFunctionType() {
        // The same type 0 goes to the task editor and to showAutoSetPrompt.
        return 0;
    }

    /**
     * Paging stays off while the ring is dragged so the drag does not flip pages; onSlideEnd
     * turns it back on.
     */
    @Override
    public void onSlideStart() {
        ((SocketSlideActivity) getActivity()).viewPager.setPagingEnabled(false);
    }

    @Override
    public void onProgress(double process) {

    }

    @Override
    public void onSlideEnd(View view, int progress) {
        ((SocketSlideActivity) getActivity()).viewPager.setPagingEnabled(true);
        // The spinner shows before the send. OnFunSDKResult dismisses it when a reply with this
        // config's type arrives.
        ProgressHelper.setCancelable(true);
        ProgressHelper.show();
        // Zero or negative progress cancels the delay instead of setting one.
        if (progress <= 0) {
            delayConfig.setPeriodOff(0);
            delayConfig.setPeriodOn(0);
            delayConfig.setEnable(0);
            FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(),
                    delayConfig.getSendMsg(), -1, 5000, 0);
        } else {
            // With powerState 0 the delay goes into PeriodOn with mode 0, otherwise into PeriodOff
            // with mode 1. For example, powerState 0 and progress 300 send Mode 0, PeriodOn 300,
            // PeriodOff 0, Enable 1.
            if (powerState == 0) {
                delayConfig.setMode(0);
                delayConfig.setPeriodOff(0);
                delayConfig.setPeriodOn(progress);

            } else {
                delayConfig.setMode(1);
                delayConfig.setPeriodOff(progress);
                delayConfig.setPeriodOn(0);
            }
            delayConfig.setEnable(1);
            FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(),
                    delayConfig.getSendMsg(), -1, 5000, 0);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onProgress(View v, int time) {
        if (time <= 0) {
            // When the countdown reaches zero or below, message 1000 is posted to the inherited
            // handler.
            mHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void refreshTaskList() {
        taskAdapter.notifyDataSetChanged();
    }

    public void initDelay(String json) {
        // If no config exists yet, one is created here, but without the type that initViews sets.
        if (delayConfig == null) {
            delayConfig = new PowerSocketDelay();
        }
        delayConfig.onParse(json);
        // Return code 101 clears delaySupported, which turns off both ring-tap cancelling and the
        // failure toast, and hides the circle.
        if (delayConfig.getRet() == 101) {
            delaySupported = false;
            slideRingView.setShowCircle(false);
        } else {
            // The circle is shown only when neither auto power nor the sensor switch is 1;
            // otherwise its visibility is left unchanged.
            if (powerSocketGet.getAutoPower() != 1 && powerSocketGet.getSensorSwitch() != 1) {
                slideRingView.setShowCircle(true);
            }
            // An enabled delay sets the ring's remaining time from PeriodOn in mode 0 and from
            // PeriodOff in any other mode.
            if (delayConfig.getEnable() != 0) {
                if (delayConfig.getMode() == 0) {
                    slideRingView.setCountDownTime(delayConfig.getPeriodOn());
                } else {
                    slideRingView.setCountDownTime(delayConfig.getPeriodOff());
                }
            }
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The base class handles the message first; here only result 5129 is acted on.
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5129: {
                if (msgContent.str == null) {
                    break;
                }
                // Replies whose string differs from this config's type are ignored, as are replies
                // with a null string.
                if (delayConfig.getType().equals(msgContent.str)) {
                    ProgressHelper.dismiss();
                    // A non-negative arg1 counts as success. The countdown starts if the sent
                    // config enabled the delay and stops if it cancelled it.
                    if (msg.arg1 >= 0) {
                        if (delayConfig.getEnable() == 1) {
                            slideRingView.startCountdown();
                        } else {
                            slideRingView.resetCountdown();
                        }
                    } else {
                        // A failed reply shows a toast only while the delay is supported and a
                        // countdown is running.
                        if (delaySupported && slideRingView.isCountingDown()) {
                            Toast.makeText(activity, FunSDK.TS("Delay setting failed"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            break;
        }
        // Returns 0 for every message.
        return 0;
    }
}
