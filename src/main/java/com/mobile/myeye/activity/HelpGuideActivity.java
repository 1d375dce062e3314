/*
 * Shows an overlay guide screen whose kind comes from the "className" extra. onCreate inflates the
 * matching ViewStub. Once the window has focus, the guide images are placed using coordinates
 * passed as intent extras, together with the screen size and status-bar height read at creation.
 * Tapping the img_known image closes the screen.
 */
package com.mobile.myeye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.smarthome.util.InputMethodUtils;
import com.xm.xmsmarthome.R;

/**
 * 页面引导
 * 
 */
public class HelpGuideActivity extends Activity implements View.OnClickListener {
	private ImageView titleRightIcon; // 右上角添加图标
	private ImageView titleTextIcon;
	private ImageView deviceIcon;
	private ImageView deviceLeftText; // 设备列表桥接器左侧文字
	private ImageView deviceBridge; // 设备列表桥接器
	private ImageView radioGroupText;
	private ImageView knownButton; // "我知道了"
	private RelativeLayout deviceLayout; // 用于引导"设备添加"的布局
	private RelativeLayout radioGroupLayout; // 用于引导"开关控制"的布局
	private RadioButton sensorRadio; // 开关-监控按钮
	private RadioGroup mSwitchRadioGroup; // 开关控制的radiogroup
	/**
	 * True on API 19 and above, where the bars are made translucent and content starts under the
	 * status bar; positionView depends on this flag.
	 */
	private boolean translucent = false; // 是否支持半透明
	private int[] screenSize = new int[2]; // 屏幕宽高数组0:宽 1:高
	private int statusBarHeight; // 获得 状态栏 高度
	private int helpType; // 引导界面类型 1:设备引导，2:设备添加引导
	/**
	 * Values for the "className" extra; any other value closes the activity at once.
	 */
	public static int TYPE_DEVICE = 1, TYPE_DEVICE_ADD = 2, TYPE_SOCKET = 3, TYPE_SOCKET_LIGHT = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT >= 19) {
			translucent = true;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setContentView(R.layout.activity_help_viewstub);
		// The status-bar height and screen size are read once here; the layout methods use them
		// later, when the window gains focus.
		statusBarHeight = getStatusBarHeight();
		getScreenSize();
		readIntent();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// A missing extra gives 0, which matches no type and finishes the activity.
		helpType = intent.getIntExtra("className", 0);
		initByType();
	}

	private void initByType() {
		if (helpType == TYPE_DEVICE || helpType == TYPE_DEVICE_ADD) {
			initLoginHelpViewStub();
		} else if (helpType == TYPE_SOCKET || helpType == TYPE_SOCKET_LIGHT) {
			initSocketHelpViewStub();
		} else {
			finish();
			// Returning skips the click listener, because no stub was inflated and knownButton is
			// still null.
			return;
		}
		knownButton.setOnClickListener(this);
	}

	/** 登录与设备列表引导 */
	private void initLoginHelpViewStub() {
		ViewStub viewstub = (ViewStub) findViewById(R.id.viewstub_login_help);
		// The stub's children can be found only after inflate replaces it.
		viewstub.inflate();
		titleRightIcon = (ImageView) findViewById(R.id.img_title_right);
		titleTextIcon = (ImageView) findViewById(R.id.img_title_txt);
		deviceLayout = (RelativeLayout) findViewById(R.id.rl_device);
		deviceIcon = (ImageView) findViewById(R.id.img_device);
		deviceLeftText = (ImageView) findViewById(R.id.img_device_left_txt);
		deviceBridge = (ImageView) findViewById(R.id.img_device_bridge);
		knownButton = (ImageView) findViewById(R.id.img_known);
	}

	/** 开关控制引导 */
	private void initSocketHelpViewStub() {
		ViewStub viewstub = (ViewStub) findViewById(R.id.viewstub_socket_help);
		viewstub.inflate();
		radioGroupLayout = (RelativeLayout) findViewById(R.id.rl_radiogroup);
		radioGroupText = (ImageView) findViewById(R.id.img_radiogroup_txt);
		mSwitchRadioGroup = (RadioGroup) findViewById(R.id.socket_control_switch_rg);
		sensorRadio = (RadioButton) findViewById(R.id.socket_control_switch_sensor_rb);
		knownButton = (ImageView) findViewById(R.id.img_known);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Placement waits for focus, when the views have been measured; regaining focus applies
		// the same positions again.
		if (hasFocus) {
			addCotentViews();
		}
	}

	/** 引导布局与文字 */
	private void addCotentViews() {
		if (helpType == TYPE_DEVICE)
			layoutDeviceHelp();
		else if (helpType == TYPE_DEVICE_ADD)
			layoutDeviceAddHelp();
		else if (helpType == TYPE_SOCKET || helpType == TYPE_SOCKET_LIGHT)
			layoutSocketHelp();
	}

	/** 设备列表界面引导 */
	private void layoutDeviceHelp() {
		Intent i = getIntent();
		// The "location" extra must hold at least an x,y pair.
		int[] loc = i.getIntArrayExtra("location");
		// 右上角添加按钮
		positionView(titleRightIcon, loc[0], loc[1], translucent);
		// 标题文字位置
		titleTextIcon.setY(loc[1] + getResources().getDimension(R.dimen.title_height));
		// One third of the screen height, for example 640 on a 1920-pixel screen.
		knownButton.setY(screenSize[1] / 3);
	}

	/** "设备添加"引导 */
	private void layoutDeviceAddHelp() {
		Intent i = getIntent();
		int[] loc = i.getIntArrayExtra("location");
		int[] deviceLoc = i.getIntArrayExtra("deviceLoc");
		
		// This type shares the login stub with TYPE_DEVICE, so its artwork is swapped in here.
		titleRightIcon.setImageResource(R.drawable.help_devicefragment_add);
		titleTextIcon.setImageResource(R.drawable.help_picture_title_text);

		// 引导按钮位置
		positionView(titleRightIcon, loc[0], loc[1], translucent);
		deviceLayout.setX(0);
		deviceLayout.setY(deviceLoc[1]);
		titleTextIcon.setY(loc[1] + statusBarHeight);
		// Integer division runs first: a 75-pixel bar gives 37 * 3 = 111.
		deviceLeftText.setY(statusBarHeight / 2 * 3);
		deviceBridge.setY(statusBarHeight);
		// 设置设备图标宽度
		LayoutParams params = deviceIcon.getLayoutParams();
		// Half the screen width, for example 540 on a 1080-pixel screen.
		params.width = screenSize[0] / 2;
		// 显示该布局
		deviceBridge.setVisibility(View.VISIBLE);
		deviceIcon.setVisibility(View.VISIBLE);
		deviceLeftText.setVisibility(View.VISIBLE);
	}

	/** 开关控制引导 */
	private void layoutSocketHelp() {
		Intent i = getIntent();
		int[] loc = i.getIntArrayExtra("groupLoc");
		radioGroupLayout.setY(loc[1]); // 开关控制布局
		// 不支持监控时隐藏监控按钮
		if (helpType == TYPE_SOCKET) {
			// If the extra is absent, the monitor button is hidden and the row's weight sum is set
			// to 3.
			boolean monit = i.getBooleanExtra("supportMonit", false);
			if (!monit) {
				sensorRadio.setVisibility(View.GONE);
				mSwitchRadioGroup.setWeightSum(3);
			}
		} else if (helpType == TYPE_SOCKET_LIGHT) {
			radioGroupText.setImageResource(R.drawable.help_socket_light_text);
			boolean monit = i.getBooleanExtra("supportMonit", false);
			if (!monit) {
				sensorRadio.setVisibility(View.GONE);
				mSwitchRadioGroup.setWeightSum(3);
			}
		}
	}

	/** 获取屏幕宽高 */
	private void getScreenSize() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		this.screenSize[0] = metric.widthPixels; // 屏幕宽度
		this.screenSize[1] = metric.heightPixels; // 屏幕高度
	}

	/** 获取状态栏高度
	 * @return 状态栏高度 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform status_bar_height dimension; the result stays 0 if it is not
		// found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/** 根据位置设置控件位置
	 * @param view 控件
	 * @param x X轴坐标
	 * @param y Y轴坐标
	 * @param translucent 是否有半透明TOP状态栏 true: 没有默认排版布局处理过的，false: 有默认排版布局处理过的，所以控件应该移动状态栏高度 */
	private void positionView(ImageView view, int x, int y, boolean translucent) {
		view.setX(x);
		// Without translucent bars the content starts below the status bar, so the screen y is
		// shifted up by its height; for example, y 300 with a 75-pixel bar becomes 225.
		if (translucent)
			view.setY(y);
		else
			view.setY(y - statusBarHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_known:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodUtils.fixInputMethodManagerLeak(this);
	}
}
