/*
 * Runs the USB power channel of a socket device in the same way as the power-channel fragment: a
 * slide ring sets or cancels a delayed switch, and a list holds up to ten scheduled tasks.
 * initViews builds the views and a delay config of type "PowerSocket.DelayUsbPower". initDelay
 * loads the device's current delay. onSlideEnd fills that shared config and sends it, and
 * OnFunSDKResult then reads it back to start or reset the countdown. Tasks are edited in
 * TaskSetActivity_test with function type 1. A help guide opens once, the first time the page
 * becomes visible, and the extra panel is hidden when the device returns code 101.
 */
package com.mobile.myeye.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.mobile.myeye.slidering.SlideRingView;
import com.mobile.myeye.utils.PrefsHelper;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

/**
 * The fragment registers itself as listener for the ring's slide, countdown and click events and
 * for the add button; handleClick then dispatches on the view id.
 */
public class SocketUSBFragment extends SocketBaseFragment implements ProgressListener, SlideCallback {

    TipDialog taskDialog;
    ListView taskListView;
    SocketTaskAdapter taskAdapter;
    /**
     * This class declares its own slideRingView, and every ring call in this class goes through
     * this field.
     */
    private SlideRingView slideRingView;
    /**
     * The flag starts from a stored preference and is cleared the first time the help guide opens.
     */
    private boolean showHelpOnFirstStart;

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_socket_usb, container, false);
        initViews();
        return mLayout;
    }

    /**
     * The panel changes only when its visibility differs from the requested one. Every change,
     * including showing the panel, resets the content weight sum to 3.
     */
    public void setLayoutVisibility(int visibility) {
        if (extraPanel.getVisibility() != visibility) {
            extraPanel.setVisibility(visibility);
            contentLayout.setWeightSum(3);
        }
    }

    private void initViews() {
        // The preference defaults to true, so the guide opens on the first run and never again
        // once setUserVisibleHint stores false.
        showHelpOnFirstStart = PrefsHelper.getInstance(getActivity()).getBoolean("help_first_start_socket_USB", true);

        taskListView = mLayout.findViewById(R.id.socket_usb_task_lv);

        slideRingView = (SlideRingView) mLayout.findViewById(R.id.socket_control_logo_iv);
        slideRingView.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.socket_usb_round));
        slideRingView.setOnSlidRingResultListener(this);
        // The ring's full circle is 1800, and its progress value is sent to the device unchanged
        // as the delay period in onSlideEnd.
        slideRingView.setCircleTotalTimes(1800);
        slideRingView.setTextDensity(((SocketSlideActivity) getActivity()).density);
        slideRingView.setOnCountdownListener(this);
        slideRingView.setOnClickListener(this);

        taskAdapter = new SocketTaskAdapter(getActivity(), null);
        taskListView.setAdapter(taskAdapter);
        taskListView.setOnItemClickListener(itemClickListener);
        taskListView.setOnItemLongClickListener(itemLongClickListener);

        delayConfig = new PowerSocketDelay();
        // This type is the config name sent to the device. OnFunSDKResult compares replies against
        // it, so replies for other config names are ignored.
        delayConfig.setType("PowerSocket.DelayUsbPower");
        mLayout.findViewById(R.id.add_iv).setOnClickListener(this);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An edit sends the tapped entry, its index and the full list under request code 1;
            // new tasks use request code 2.
            Intent modifyTask = new Intent(getActivity(), TaskSetActivity_test.class);
            modifyTask.putExtra("init", dataStrList.get(position));
            modifyTask.putExtra("pos", position);
            modifyTask.putExtra("function_type", 1);
            modifyTask.putStringArrayListExtra("dataStrList", dataStrList);
            startActivityForResult(modifyTask, 1);
        }
    };

    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // taskDialog holds only the latest dialog. The title is set before show so that the
            // positive button's title check passes.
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
                // Only the list view is refreshed.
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
                // Deletion happens only when a title is set, which the long-click path always does
                // before showing the dialog.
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
                // At ten or more tasks only a toast is shown and no editor opens.
                if (dataStrList.size() >= 10) {
                    Toast.makeText(getActivity(), FunSDK.TS("Task_Too_Many"), Toast.LENGTH_SHORT).show();
                } else {
                    // The auto-set prompt is shown instead of the editor unless auto USB is 1 or
                    // the prompt preference (default true) has been turned off.
                    if (powerSocketGet.getAutoUSB() != 1 && PrefsHelper.getInstance(getActivity()).getBoolean("socket_autoset_prompt_enable", true)) {
                        showAutoSetPrompt(getFunctionType());
                    } else {
                        Intent createTask = new Intent(getActivity(), TaskSetActivity_test.class);
                        createTask.putExtra("function_type", 1);
                        createTask.putStringArrayListExtra("dataStrList", dataStrList);
                        startActivityForResult(createTask, 2);
                    }
                }
                break;
            case R.id.socket_control_logo_iv:
                // Tapping the ring during a countdown cancels the delay with enable 0 and zero
                // periods. The tap is ignored when auto USB or the USB sensor setting is 1.
                if (delaySupported && slideRingView.isCountingDown()) {
                    if (powerSocketGet.getAutoUSB() == 1 || powerSocketGet.getSensorUsbPower() == 1) {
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
    public void hideExtraPanel() {
        // Unlike setLayoutVisibility, this always hides the panel, even if it is already gone.
        contentLayout.setWeightSum(3);
        extraPanel.setVisibility(View.GONE);
    }

    public void initDelay(String json) {

        // If initDelay runs before initViews, a config is created here without the USB type
        // string.
        if (delayConfig == null) {
            delayConfig = new PowerSocketDelay();
        }

        delayConfig.onParse(json);

        System.out.println("initDelay_USB-->>" + delayConfig.getEnable());
        //根据延时时间  初始化画面值
        if (delayConfig.getRet() == 101) {
            // Return code 101 hides the extra panel and clears delaySupported, which turns off
            // ring-tap cancelling and the failure toast, and hides the circle.
            hideExtraPanel();
            delaySupported = false;
            slideRingView.setShowCircle(false);
        } else {
            // The circle is shown only when neither auto USB nor the USB sensor setting is 1;
            // otherwise its visibility is left unchanged.
            if (powerSocketGet.getAutoUSB() != 1 && powerSocketGet.getSensorUsbPower() != 1) {
                slideRingView.setShowCircle(true);
            }
            // When enabled, mode 0 restores the ring's remaining time from PeriodOn and any other
            // mode from PeriodOff.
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
    public void onStatusUpdate(String json) {
        super.onStatusUpdate(json);
        // taskAdapter is created in initViews, so updates that arrive before then skip the list.
        if (taskAdapter != null) {
            taskAdapter.setTasks(autoTasks);
        }
    }

    @Override
    public int getFunctionType() {
        // Type 1 is also passed to the task editor and to showAutoSetPrompt.
        return 1;
    }

    /**
     * Paging stays off while the ring is dragged; onSlideEnd re-enables it.
     */
    @Override
    public void onSlideStart() {
        Log.e("USB", "USB onStartRoll");
        ((SocketSlideActivity) getActivity()).viewPager.setPagingEnabled(false);
    }

    @Override
    public void onProgress(double process) {
    }

    @Override
    public void onSlideEnd(View view, int progress) {
        Log.e("USB", "USB onStopRoll");
        ((SocketSlideActivity) getActivity()).viewPager.setPagingEnabled(true);

        // The spinner stays up until OnFunSDKResult sees a reply for this config's type.
        ProgressHelper.setCancelable(true);
        ProgressHelper.show();

        // Zero or negative progress cancels the delay rather than setting one.
        if (progress <= 0) {
            delayConfig.setPeriodOff(0);
            delayConfig.setPeriodOn(0);
            delayConfig.setEnable(0);
            FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, delayConfig.getType(),
                    delayConfig.getSendMsg(), -1, 5000, 0);
        } else {
            // With powerState 0 the period goes into PeriodOn with mode 0, otherwise into
            // PeriodOff with mode 1. For example, powerState 1 and progress 600 send Mode 1,
            // PeriodOff 600, PeriodOn 0, Enable 1.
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
        // When the countdown reaches zero or below, message 1000 is posted to the inherited
        // handler.
        if (time <= 0) {
            mHandler.sendEmptyMessage(1000);
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // The base class processes the message first; this override acts only on result 5129 with
        // a non-null string.
        super.OnFunSDKResult(msg, msgContent);
        switch (msg.what) {
            case 5129: {
                if (msgContent.str == null) {
                    break;
                }
                System.out.println("OnFunSDKResult child");
                // Only replies whose string equals this fragment's config type dismiss the spinner
                // and change the countdown.
                if (delayConfig.getType().equals(msgContent.str)) {
                    ProgressHelper.dismiss();
                    // A non-negative arg1 counts as success. The countdown restarts if the sent
                    // config had enable 1 and stops if it cancelled the delay.
                    if (msg.arg1 >= 0) {
                        if (delayConfig.getEnable() == 1) {
                            slideRingView.startCountdown();
                        } else {
                            slideRingView.resetCountdown();
                        }
                    } else {
                        // A failed reply shows a toast only while the delay is supported and the
                        // ring is counting down.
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

    @Override
    public void refreshTaskList() {
        // This only redraws the list from the adapter's current data.
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this runs before initViews, the flag still holds its default false, so no guide opens
        // on that call.
        if (isVisibleToUser && showHelpOnFirstStart) {
            showHelpOnFirstStart = false;
            // Clearing the flag and the stored preference together makes the guide open only once,
            // even across restarts.
            PrefsHelper.getInstance(getActivity()).saveBoolean("help_first_start_socket_USB", false);
            int[] position = new int[2];
            // The content layout's on-screen position is passed with guide id 3 so that the
            // activity can place the guide.
            contentLayout.getLocationOnScreen(position);
            ((SocketSlideActivity) getActivity()).openHelpGuide(3, position);
        }
    }
}
