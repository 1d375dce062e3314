/*
 * Drives an air-conditioner remote panel. onCreate binds the views. initViews then registers the
 * activity as click listener on ten controls and as touch listener on the two temperature buttons,
 * creates the presenter for the current device id and asks it to load the remote. Taps become
 * presenter.sendKey calls carrying the view id and a key code; some are sent only after
 * presenter.checkAction returns false. The public update methods redraw power, temperature, wind
 * and mode from plain ints, while onTouch only swaps the temperature dial image while plus or
 * minus is held.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.presenter.AirConditionerRemotePresenter;
import com.xm.xmsmarthome.R;

/**
 * 空调控制面板
 */
public class AirConditionerRemoteActivity extends BaseActivity<AirConditionerRemotePresenter> implements View.OnTouchListener {
    /**
     * Indexed by the wind value passed to updateTempAndWind, so wind must be 0 to 3; index 0 is
     * the auto icon.
     */
    private int[] iconResIds = new int[]{R.drawable.auto, R.drawable.icon_wind_low, R.drawable.icon_wind_mid, R.drawable.icon_wind_three};
    /**
     * Parallel to iconResIds, so the same index gives the label. FunSDK.TS runs once when the
     * activity instance is built, and only the auto entry is translated.
     */
    private String[] windLabels = new String[]{FunSDK.TS("Auto"), "1", "2", "3"};

    @BindView(R.id.on_off_iv)
    ImageView mSwitch;
    @BindView(R.id.tv_wind)
    TextView mWindTv;
    @BindView(R.id.iv_wind)
    ImageView mWindImg;
    @BindView(R.id.tem_tv)
    TextView mTemTv;
    @BindView(R.id.tem_iv)
    TextView mTemImg;
    @BindView(R.id.wind_speed)
    ImageView mWind;
    @BindView(R.id.sweep_model_iv)
    ImageView mSweep;
    @BindView(R.id.temp_control)
    ImageView mTempControl;
    @BindView(R.id.temp_minus_iv)
    ImageView mTempMinus;
    @BindView(R.id.temp_plus_iv)
    ImageView mTempPlus;
    @BindView(R.id.cool_model_iv)
    ImageView mCool;
    @BindView(R.id.heat_model_iv)
    ImageView mHeat;
    @BindView(R.id.layoutRoot)
    LinearLayout mLayoutRoot;
    @BindView(R.id.air_con_model_iv)
    ImageView mModel;
    @BindView(R.id.back_iv)
    ImageView mBack;
    @BindView(R.id.set_tv)
    TextView mSet;
    @BindView(R.id.tv_model)
    TextView mModelTv;
    @BindView(R.id.mode_tv)
    TextView mModeTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_air_conditioner_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initViews, which reads the bound fields; without it the first listener
        // registration fails on a null view.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));

        // Passing this as a click listener needs BaseActivity to supply View.OnClickListener,
        // because this class declares only OnTouchListener; every tap lands in onClick below.
        mBack.setOnClickListener(this);
        mSet.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mModel.setOnClickListener(this);
        mWind.setOnClickListener(this);
        mSweep.setOnClickListener(this);
        mTempMinus.setOnClickListener(this);
        mTempPlus.setOnClickListener(this);
        mCool.setOnClickListener(this);
        mHeat.setOnClickListener(this);

        // Only plus and minus get touch listeners, so only they change the mTempControl image;
        // they still get clicks because onTouch returns false.
        mTempPlus.setOnTouchListener(this);
        mTempMinus.setOnTouchListener(this);

        // The presenter is tied to whatever device id DeviceManager holds at this moment, and
        // loadRemote is called only after every view is bound and every listener is set.
        presenter = new AirConditionerRemotePresenter(this, DeviceManager.getInstance().currentDevId);
        presenter.loadRemote();
    }

    /**
     * onOff 0 shows the off look (power icon, grey background) and 1 shows the on look (on icon,
     * background drawable); both update temperature and wind. Any other value leaves the panel
     * untouched, including temp and wind.
     */
    public void updatePower(int onOff, int temp, int wind) {
        switch (onOff) {
            case 0:
                updateTempAndWind(temp, wind);
                mSwitch.setImageResource(R.drawable.power);
                mLayoutRoot.setBackgroundColor(Color.parseColor("#a1a1a1"));
                break;
            case 1:
                mSwitch.setImageResource(R.drawable.air_con_on);
                mLayoutRoot.setBackgroundResource(R.drawable.bg_air_con_control);
                updateTempAndWind(temp, wind);

                break;
            default:
                break;
        }

    }

    /**
     * temp is shown as its decimal text, and wind picks both icon and label from the two arrays;
     * for example, wind 2 gives icon_wind_mid and "2". A wind outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updateTempAndWind(int temp, int wind) {
        mTemTv.setText(temp + "");
        mWindImg.setImageResource(iconResIds[wind]);
        mWindTv.setText(windLabels[wind] + "");
    }

    /**
     * Writes the translated mode name and marks at most one of the cool, sweep and heat buttons as
     * pressed: 1 presses cool, 3 presses sweep and 4 presses heat, while 0 and 2 leave all three
     * unpressed. Values outside 0..4 change nothing.
     */
    public void updateMode(int mode) {
        switch (mode) {
            case 0://自动
                mModeTv.setText(FunSDK.TS("Auto"));
                mCool.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeat.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweep.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 1://制冷
                mModeTv.setText(FunSDK.TS("Cool"));
                mCool.setImageResource(R.drawable.air_con_model_pressed_img);
                mHeat.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweep.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 2://除湿
                mModeTv.setText(FunSDK.TS("Drying"));
                mCool.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeat.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweep.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 3://送风
                mModeTv.setText(FunSDK.TS("Supply"));
                mSweep.setImageResource(R.drawable.air_con_model_pressed_img);
                mCool.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeat.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 4://制热
                mModeTv.setText(FunSDK.TS("Heat"));
                mHeat.setImageResource(R.drawable.air_con_model_pressed_img);
                mCool.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweep.setImageResource(R.drawable.air_con_model_unpressed_img);

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case sends the tapped view id with a key code. The heat, cool, sweep and general
        // mode buttons all share 0x0340 and differ only by id. Wind uses 0x0341, power 0x0320,
        // plus 0x32b and minus 0x32c.
        switch (v.getId()) {
            case R.id.heat_model_iv:
                // The key is sent only when presenter.checkAction returns false for this id. The
                // same guard wraps cool, sweep, plus and minus, but not wind, the general mode
                // button or power.
                if (!presenter.checkAction(v.getId())) {
                    presenter.sendKey(v.getId(), 0x0340);
                }
                break;
            case R.id.cool_model_iv:
                if (!presenter.checkAction(v.getId())) {
                    presenter.sendKey(v.getId(), 0x0340);
                }
                break;
            case R.id.sweep_model_iv:
                if (!presenter.checkAction(v.getId())) {
                    presenter.sendKey(v.getId(), 0x0340);
                }
                break;
            case R.id.wind_speed:
                presenter.sendKey(v.getId(), 0x0341);
                break;
            case R.id.air_con_model_iv:
                presenter.sendKey(v.getId(), 0x0340);
                break;
            case R.id.on_off_iv:
                presenter.sendKey(v.getId(), 0x0320);
                break;
            case R.id.set_tv:
                // Opens the timing list, forwarding RemName, mRemId and subSn as strings and
                // modelType as an int, all read from the presenter at tap time.
                Intent intent = new Intent(AirConditionerRemoteActivity.this, InfRemTimingListActivity.class);
                intent.putExtra("RemName", presenter.getStringParam("RemName"));
                intent.putExtra("mRemId", presenter.getStringParam("mRemId"));
                intent.putExtra("subSn", presenter.getStringParam("subSn"));
                intent.putExtra("modelType", presenter.getIntParam("modelType"));

                startActivity(intent);
                break;
            case R.id.back_iv:
                finish();
                break;
            case R.id.temp_plus_iv:
                if (!presenter.checkAction(v.getId())) {
                    presenter.sendKey(v.getId(), 0x32b);
                }
                break;
            case R.id.temp_minus_iv:
                if (!presenter.checkAction(v.getId())) {
                    presenter.sendKey(v.getId(), 0x32c);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.temp_plus_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTempControl.setImageResource(R.drawable.control_plus_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTempControl.setImageResource(R.drawable.air_control);
                }
                break;
            case R.id.temp_minus_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTempControl.setImageResource(R.drawable.control_minus_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTempControl.setImageResource(R.drawable.air_control);
                }

                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still produces the click that
        // onClick turns into a key send.
        return false;
    }
}
