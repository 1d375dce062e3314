/*
 * Drives a color wheel, power switch and brightness scale for one lamp, in either light-belt or
 * regular-lamp mode chosen from the host SmartLightControlActivity. createFragmentView runs
 * initControl, initViews and setupListeners in that order, and initControl builds the control bean
 * and presenter and starts a refresh. User input edits the shared lightControl bean and calls
 * pushControl. Presenter results arrive in onUpdate, replace the bean and are mirrored into the
 * widgets by syncFromControl. Changes are reported back to the host activity, and refreshes
 * requested while hidden wait in pendingRefresh until the fragment is shown.
 */
package com.smarthome.module.scenelamp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalrino.kingsunlight.wheelpick.OnWheelScrollListener;
import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.fragment.BaseFragment;
import com.mobile.myeye.listener.ModeListener;
import com.mobile.myeye.utils.LogStub;
import com.smarthome.entity.PostObjWrapper;
import com.smarthome.module.linkcenter.module.lightbelt.entity.ColorLightControlBean;
import com.smarthome.module.linkcenter.module.lightbelt.manager.LightBeltColorPresenter;
import com.smarthome.module.linkcenter.module.lightbelt.ui.LightBeltSettingActivity;
import com.smarthome.module.scenelamp.control.presenter.LightColorPresenter;
import com.smarthome.module.scenelamp.entity.SceneLampControl;
import com.smarthome.module.scenelamp.view.SelectedColorTriangle;
import com.smarthome.widget.ScaleView;
import com.smarthome.widget.WheelMenu;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LightColorFragment extends BaseFragment<LightColorPresenter> implements ModeListener {

    // === 视图控件 ===
    protected WheelMenu wheelMenu;
    protected SelectedColorTriangle colorTriangle;
    private ImageView switchButton;
    private TextView valueText;
    private ScaleView brightnessScale;

    // === 状态变量 ===
    private boolean isOn = false;
    /**
     * Set by the wheel's drag callback; the delayed send does nothing while this is true.
     */
    private boolean touchingWheel = false;
    /**
     * Raised by onSceneLampChanged or markPendingRefresh and consumed when the fragment next
     * becomes visible.
     */
    private boolean pendingRefresh = false;
    /**
     * Holds a wheel index, not a color: the index last pushed or synced, used to avoid resending
     * the same wheel position.
     */
    private int lastColor;
    /**
     * Copied from the host activity in initControl; it picks the bean subtype and the send path
     * everywhere below.
     */
    private boolean isLightBelt;
    /**
     * Debounce timer for wheel sends; replaced on every selection and cancelled in onDestroy.
     */
    private Timer colorTimer;
    private Activity hostActivity;

    // === 数据对象 ===
    SceneLampControl lightControl;

    // ==================== Lifecycle Methods ====================

    @Override
    public void onAttach(Activity activity) {
        // Kept for initControl, which casts it to SmartLightControlActivity, so this fragment only
        // works when hosted by that activity.
        this.hostActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_light_color, container, false);
        ButterKnife.bind(this, mLayout);
        // Order matters: initControl sets isOn, which setupListeners uses for the first switch
        // image, and initViews finds wheelMenu and colorTriangle, which setupListeners
        // dereferences.
        initControl();
        initViews();
        setupListeners();
        EventBus.getDefault().register(this);
        return mLayout;
    }

    @Override
    public void onFragmentReady() {
        // no-op
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Recovers the number from the label written by the scale listeners, e.g.
            // "Brightness:40%" splits at the colon into "40%" and becomes 40; any parse failure is
            // swallowed and the scale is left as it is.
            int value = Integer.parseInt(valueText.getText().toString().split(":")[1].replace("%", ""));
            brightnessScale.setValue(value);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (colorTimer != null) {
            colorTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A refresh flagged while hidden runs once, on being shown, and the flag is then cleared.
        if (!hidden && pendingRefresh) {
            presenter.refresh();
            pendingRefresh = false;
        }
    }

    // ==================== Initialization ====================

    /**
     * 初始化控制模式（灯带 vs 普通灯）
     */
    protected void initControl() {
        // 获取灯带标识
        isLightBelt = ((SmartLightControlActivity) hostActivity).isLightBelt();

        // Light-belt mode uses ColorLightControlBean with a presenter bound to the link-center
        // name from the activity's intent; its power state lives in the Active field rather than
        // the enable flag.
        if (isLightBelt) {
            lightControl = new ColorLightControlBean();
            presenter = new LightBeltColorPresenter(this, ((SmartLightControlActivity) hostActivity).getLinkCenterName());
        } else {
            lightControl = new SceneLampControl();
            // Only the regular lamp seeds isOn from the new bean; in light-belt mode isOn stays
            // false until the first onUpdate.
            isOn = lightControl.isEnable();
            presenter = new LightColorPresenter(this);
        }

        // 绑定监听器并初始化状态
        presenter.setListener(this);
        // The initial bean goes to the presenter with first argument 0, then a refresh is
        // requested; the progress indicator shown next is dismissed in onUpdate when data arrives.
        presenter.sendControl(0, DeviceManager.getInstance().currentDevId, lightControl);
        presenter.refresh();
        ProgressHelper.show();
    }

    /**
     * 初始化视图组件
     */
    protected void initViews() {
        wheelMenu = mLayout.findViewById(R.id.wheelMenu);
        wheelMenu.setWheelImage(R.drawable.bg_color_wheel);
        colorTriangle = mLayout.findViewById(R.id.iv_color);
    }

    /**
     * 设置监听器
     */
    @SuppressLint("InflateParams")
    protected void setupListeners() {
        // ---- 色盘选中颜色区域 ---- //
        colorTriangle.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measures and lays out the triangle at its unconstrained natural size so it has
        // dimensions before the normal layout pass.
        colorTriangle.layout(0, 0, colorTriangle.getMeasuredWidth(), colorTriangle.getMeasuredHeight());

        // ---- 开关 ---- //
        switchButton = mLayout.findViewById(R.id.iv_switch);
        switchButton.setImageResource(isOn ? R.drawable.wheel_switch_open : R.drawable.wheel_switch_close);
        switchButton.setOnClickListener(this);

        // ---- 色盘 ---- //
        wheelMenu.setDivCount(360);
        wheelMenu.setWheelChangeListener(new WheelMenu.WheelChangeListener() {
            @Override
            public void onDragStateChanged(boolean state) {
                // True while the user drags; the delayed send reads it to wait until the drag has
                // ended.
                touchingWheel = state;
            }

            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(int color, int index) {
                colorTriangle.setDrawingCacheEnabled(true);
                // The preview triangle and the activity's background color update at once, before
                // any send.
                colorTriangle.setColor(color);
                ((SmartLightControlActivity) getActivity()).setColor(color);

                // Only the RGB channels of the bean change here; brightness and power keep their
                // values.
                lightControl.setRed(Color.red(color));
                lightControl.setGreen(Color.green(color));
                lightControl.setBlue(Color.blue(color));

                // 停止拖动 800ms 后才发送
                if (colorTimer != null) {
                    colorTimer.cancel();
                }
                // Debounce: each selection cancels the previous timer and schedules a new one, so
                // a fast drag through indices 10, 11 and 12 leads to a single check 800 ms after
                // index 12.
                colorTimer = new Timer();
                colorTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread. Nothing is sent if the wheel is
                        // still being dragged at that moment or the index equals lastColor, e.g.
                        // when syncFromControl just stored the same position.
                        if (!touchingWheel && lastColor != index) {
                            pushControl();
                            lastColor = index;
                        }
                    }
                }, 800);
            }
        });

        // ---- 亮度滑动条 ---- //
        valueText = mLayout.findViewById(R.id.text_value_rgb);
        brightnessScale = mLayout.findViewById(R.id.pickGroup_rgb);
        brightnessScale.setOnScrollerEvent(new OnWheelScrollListener() {
            @Override
            public void onScrollChanged(int value) {
                valueText.setText(FunSDK.TS("Brightness:") + value + "%");
            }

            @Override
            public void onValueReady(int value) {
                valueText.setText(FunSDK.TS("Brightness:") + value + "%");
            }

            @Override
            public void onScrollStopped(int value) {
                valueText.setText(FunSDK.TS("Brightness:") + value + "%");
                // Only the final value of a scroll is written into the bean and sent; the other
                // two callbacks just update the label.
                lightControl.setLuma(value);
                ((SmartLightControlActivity) getActivity()).setBrightness(value);
                pushControl();
            }
        });
    }

    // ==================== UI Event Handlers ====================

    /**
     * 点击事件处理
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.iv_switch:
                // ---- 切换开关状态 / Toggle switch
                isOn = !isOn;
                // Light-belt beans carry power in the public Active field, regular lamps through
                // setEnable; both use 1 for on and 0 for off.
                if (isLightBelt) {
                    ((ColorLightControlBean) lightControl).Active = (isOn ? 1 : 0);
                } else {
                    lightControl.setEnable(isOn ? 1 : 0);
                }

                switchButton.setImageResource(isOn ? R.drawable.wheel_switch_open : R.drawable.wheel_switch_close);
                ((SmartLightControlActivity) getActivity()).setLightOn(isOn);
                // The switch is sent at once, without the wheel's delay.
                pushControl();
                break;

            case R.id.title_btn1:
                // ---- 返回 / Back
                hostActivity.finish();
                break;
        }
    }

    // ==================== 数据控制 ====================

    /** 设置开关状态 */
    public void setPowerState(boolean state, int brightness) {
        // Called by the activity on tab switches; isOn is set even when the bean is still null,
        // and the null checks let this run before the bean or views exist.
        isOn = state;
        if (lightControl != null) {
            if (isLightBelt) {
                ((ColorLightControlBean) lightControl).Active = (isOn ? 1 : 0);
            } else {
                lightControl.setEnable(isOn ? 1 : 0);
            }
            if (switchButton != null) {
                switchButton.setImageResource(isOn ? R.drawable.wheel_switch_open : R.drawable.wheel_switch_close);
            }
            if (brightnessScale != null) {
                brightnessScale.setValue(brightness);
            }
        }
    }

    /** 同步 lightControl 数据到其它视图 */
    private void syncFromControl() {
        // ---- 开关状态 / Power state
        if (isLightBelt) {
            // Light-belt power is read through isOpen, regular-lamp power through isEnable.
            isOn = ((ColorLightControlBean) lightControl).isOpen();
        } else {
            isOn = lightControl.isEnable();
        }
        ((SmartLightControlActivity) getActivity()).setLightOn(isOn);
        switchButton.setImageResource(isOn ? R.drawable.wheel_switch_open : R.drawable.wheel_switch_close);

        // ---- 亮度 / Brightness
        brightnessScale.setValue(lightControl.getLuma());
        ((SmartLightControlActivity) getActivity()).setBrightness(lightControl.getLuma());

        // ---- 色轮颜色 / Wheel color
        int index = wheelMenu.findClosestColorIndex(lightControl.getRed(), lightControl.getGreen(), lightControl.getBlue());
        // The wheel's own current color, not the raw RGB from the bean, is what the activity and
        // triangle display.
        int currentColor = wheelMenu.getColor();
        ((SmartLightControlActivity) getActivity()).setColor(currentColor);
        colorTriangle.setColor(currentColor);
        // Storing the matched index keeps the delayed wheel send from pushing back the color that
        // just arrived.
        lastColor = index;
    }

    /** 发送最新色盘设置到设备 / Push current color-wheel state to device */
    private void pushControl() {
        // Only the light-belt path hands lightControl to the presenter, with first argument 1,
        // before requesting the config send; the regular-lamp path calls sendSetConfigBytes(0)
        // alone.
        if(isLightBelt) {
            presenter.sendControl(1, DeviceManager.getInstance().currentDevId, lightControl);
            presenter.sendSetConfig(1);
        }
        else {
            presenter.sendSetConfigBytes(0);
        }
    }

    // ==================== Mode Listener ====================

    /** 清除主题和动态效果的选中项 / Clear selection in theme and dynamic tabs */
    public void closeSettingsTabs(){
        ((SmartLightControlActivity) getActivity()).onDynamicPowerChanged(false,-1);
        ((SmartLightControlActivity) getActivity()).onThemePowerChanged(false,-1);
    }

    /** 接收数据更新 / Receive data update from Presenter */
    @Override
    public void onUpdate(int eventType, int subType, Object data) {
        // data must match the mode's bean type or the cast throws; eventType and subType are not
        // read.
        if (isLightBelt) {
            // ---- 灯带模式 / LightBelt mode
            lightControl = (ColorLightControlBean) data;
        } else {
            // ---- 普通灯模式 / Regular lamp mode
            lightControl = (SceneLampControl) data;
            LogStub.logMessage(TAG, "mPowerSocketBulb:" + lightControl.toString());
        }
        // The received bean has already replaced the old one, so later edits apply to the
        // presenter's object.
        syncFromControl();
        ProgressHelper.dismiss();
    }

    /** 事件总线：收到刷新通知 / EventBus: Refresh state upon broadcast */
    @Subscribe
    public void reFreshStatus(PostObjWrapper wrapper) {
        // Refreshes only for events addressed to LightBeltSettingActivity by simple class name,
        // and only while this fragment is visible.
        if (wrapper != null && LightBeltSettingActivity.class.getSimpleName().equals(wrapper.getTargetName()) && isVisible()) {
            presenter.refresh();
        }
    }

    // ==================== Pending Refresh Handling ====================

    /** 数据变化通知 / Data change callback */
    public void onSceneLampChanged(SceneLampControl control) {
        if (control != null) {
            // The control's contents are not used; a non-null notice only flags a refresh for when
            // the fragment is next shown.
            pendingRefresh = true;
        }
    }

    /** 请求稍后刷新 / Mark pending refresh */
    public void markPendingRefresh() {
        pendingRefresh = true;
    }
}
