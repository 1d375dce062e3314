package com.mobile.myeye.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.activity.TaskSetActivity_test;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.dialog.TipDialog;
import com.mobile.myeye.entity.SocketTask;
import com.mobile.myeye.json.PowerSocketDelay;
import com.mobile.myeye.slidering.SlideRingView;
import com.mobile.myeye.utils.PrefsHelper;
import com.socket.entity.OPPowerSocketGet;
import com.ui.dialog.ProgressHelper;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

/**
 * Common part of the socket's output pages (power, USB, night light; see getFunctionType): the
 * on/off switch and mode of the output from the shared "OPPowerSocketGet", and the output's timed
 * tasks (config "PowerSocket.AutoSwitch", "PowerSocket.AutoUsb" or "PowerSocket.AutoLight", kept
 * as SocketTask strings in dataStrList). A page supplies its layout (initLayout), its own clicks
 * (handleClick) and its delay ring.
 */
public abstract class SocketBaseFragment extends BaseFragment {

	private static final String[] TASK_CONFIGS = {"PowerSocket.AutoSwitch", "PowerSocket.AutoUsb", "PowerSocket.AutoLight"};

	protected SlideRingView slideRingView;
	protected PowerSocketDelay delayConfig;
	/**
	 * Shared by every page of the socket (setPowerSocket), so a set sends all outputs as they are.
	 */
	protected OPPowerSocketGet powerSocketGet = new OPPowerSocketGet();
	protected ArrayList<String> dataStrList = new ArrayList<String>();
	protected ArrayList<SocketTask> autoTasks = new ArrayList<SocketTask>();
	/**
	 * The output's switch: 1 on, 0 off. It picks the delay's direction (off: on after PeriodOn).
	 */
	protected int powerState;
	protected boolean delaySupported = true;
	/**
	 * contentLayout holds the control part and extraPanel (the task list), by weight.
	 */
	protected LinearLayout contentLayout;
	protected View extraPanel;
	protected TextView autoText;
	private ImageView switchView;

	/**
	 * 1000: reads the output's state again (after a delay countdown ended or a set).
	 */
	protected Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1000) {
				FunSDK.DevGetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId,
						OPPowerSocketGet.CLASSNAME, 4096, -1, 5000, 0);
			}
			return true;
		}
	});

	public abstract View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void handleClick(int viewId);

	/**
	 * 0 power, 1 USB, 2 night light.
	 */
	public abstract int getFunctionType();

	public abstract void refreshTaskList();

	@Override
	public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLayout = initLayout(inflater, container, savedInstanceState);
		contentLayout = (LinearLayout) mLayout.findViewById(R.id.socket_content_ll);
		extraPanel = mLayout.findViewById(R.id.socket_task_panel);
		autoText = (TextView) mLayout.findViewById(R.id.socket_control_switch_tv);
		switchView = (ImageView) mLayout.findViewById(R.id.socket_control_switch_iv);
		switchView.setOnClickListener(this);
		showState();
		return mLayout;
	}

	/**
	 * The output has no delay: the control part takes the whole page.
	 */
	public void hideExtraPanel() {
		contentLayout.setWeightSum(3);
		extraPanel.setVisibility(View.GONE);
	}

	@Override
	public void onViewClicked(int viewId) {
		if (viewId == R.id.socket_control_switch_iv) {
			switchOutput(powerState == 1 ? 0 : 1);
		} else {
			handleClick(viewId);
		}
	}

	@Override
	public void onFragmentReady() {
	}

	/**
	 * The socket's outputs as the device reports them.
	 */
	public void setPowerSocket(OPPowerSocketGet powerSocket) {
		powerSocketGet = powerSocket;
		showState();
	}

	/**
	 * The switch shows on or off; the text says whether the output runs by its tasks (auto) or
	 * its light sensor instead.
	 */
	private void showState() {
		int auto, sensor;
		switch (getFunctionType()) {
			case 0:
				powerState = powerSocketGet.getSwitchPower();
				auto = powerSocketGet.getAutoPower();
				sensor = powerSocketGet.getSensorSwitch();
				break;
			case 1:
				powerState = powerSocketGet.getSwitchUSB();
				auto = powerSocketGet.getAutoUSB();
				sensor = powerSocketGet.getSensorUsbPower();
				break;
			default:
				powerState = powerSocketGet.getSwitchLight();
				auto = powerSocketGet.getAutoLight();
				sensor = powerSocketGet.getSensorLight();
				break;
		}
		if (switchView == null) {
			return;
		}
		switchView.setImageResource(powerState == 1 ? R.drawable.switch_open : R.drawable.switch_close);
		if (auto == 1) {
			autoText.setText(FunSDK.TS("Auto"));
		} else if (sensor == 1) {
			autoText.setText(FunSDK.TS("Sensor"));
		} else {
			autoText.setText(FunSDK.TS(powerState == 1 ? "open" : "close"));
		}
	}

	/**
	 * A manual switch ends the output's auto and sensor modes (OPPowerSocketGet's rule).
	 */
	private void switchOutput(int state) {
		switch (getFunctionType()) {
			case 0:
				powerSocketGet.setSwitchPower(state);
				break;
			case 1:
				powerSocketGet.setSwitchUSB(state);
				break;
			default:
				powerSocketGet.setSwitchLight(state);
				break;
		}
		sendPowerSocket();
	}

	private void sendPowerSocket() {
		ProgressHelper.show();
		FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, OPPowerSocketGet.CLASSNAME,
				powerSocketGet.getSendMsg(), -1, 5000, 0);
	}

	/**
	 * The output's tasks from its task config reply.
	 */
	public void onStatusUpdate(String json) {
		dataStrList.clear();
		dataStrList.addAll(SocketTask.parseTasks(json));
		autoTasks.clear();
		for (String data : dataStrList) {
			autoTasks.add(new SocketTask(data));
		}
	}

	private String getTaskConfigName() {
		return TASK_CONFIGS[getFunctionType()];
	}

	/**
	 * Sends the list without the task; the seq carries its index until the device accepts it.
	 */
	protected void deleteTask(int position) {
		ArrayList<String> tasks = new ArrayList<String>(dataStrList);
		tasks.remove(position);
		ProgressHelper.show();
		FunSDK.DevSetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, getTaskConfigName(),
				SocketTask.getSendData(getTaskConfigName(), tasks), -1, 5000, position);
	}

	/**
	 * Tasks run only while the output is in auto mode. The prompt offers to turn it on ("ok") or
	 * to go on without it and not be asked again; either way the task editor opens next.
	 */
	protected void showAutoSetPrompt(final int functionType) {
		final TipDialog dialog = new TipDialog(getActivity());
		dialog.setTitle(FunSDK.TS("socket_autoset_prompt"));
		dialog.setPositiveButton(FunSDK.TS("ok"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (functionType == 0) {
					powerSocketGet.setAutoPower(1);
				} else if (functionType == 1) {
					powerSocketGet.setAutoUSB(1);
				} else {
					powerSocketGet.setAutoLight(1);
				}
				sendPowerSocket();
				openTaskEditor(functionType);
			}
		});
		dialog.setNegativeButton(FunSDK.TS("not_remind"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PrefsHelper.getInstance(getActivity()).saveBoolean("socket_autoset_prompt_enable", false);
				openTaskEditor(functionType);
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}

	private void openTaskEditor(int functionType) {
		Intent createTask = new Intent(getActivity(), TaskSetActivity_test.class);
		createTask.putExtra("function_type", functionType);
		createTask.putStringArrayListExtra("dataStrList", dataStrList);
		startActivityForResult(createTask, 2);
	}

	/**
	 * After the task editor saved (1 edit, 2 new), the list is read again from the device.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 1 || requestCode == 2) && resultCode == Activity.RESULT_OK) {
			FunSDK.DevGetConfigByJson(getSdkId(), DeviceManager.getInstance().currentDevId, getTaskConfigName(),
					4096, -1, 5000, 0);
		}
	}

	@Override
	public int OnFunSDKResult(Message msg, MsgContent msgContent) {
		if (msgContent.str == null || (msg.what != 5128 && msg.what != 5129)) {
			return 0;
		}
		boolean isState = OPPowerSocketGet.CLASSNAME.equals(msgContent.str);
		if (!isState && !getTaskConfigName().equals(msgContent.str)) {
			return 0;
		}
		ProgressHelper.dismiss();
		if (msg.arg1 < 0) {
			dispatchMessage(msg, msgContent, false);
			return 0;
		}
		if (msg.what == 5128) {
			String json = ByteUtils.bytesToString(msgContent.pData);
			if (isState) {
				powerSocketGet.onParse(json);
				showState();
			} else {
				onStatusUpdate(json);
				refreshTaskList();
			}
		} else if (isState) {
			// The sent copy holds -1 for "leave as it is", so the page shows the device's values.
			mHandler.sendEmptyMessage(1000);
		} else {
			dataStrList.remove(msgContent.seq);
			autoTasks.remove(msgContent.seq);
			refreshTaskList();
		}
		return 0;
	}
}
