/*
 * Lets the user edit an air-conditioner setting (power, mode, temperature, fan) and returns the
 * infrared code for that setting to the caller. The remote is loaded by name and id on an IO
 * thread. Its starting state then comes either from the SDK's current air status or from a saved
 * "power;mode;temp;wind" string. Taps change the shared airState and record the last key in
 * keyType. "Done" turns remote, key and airState into a code and returns it with the matching
 * detail string: as a RemoteAutoSend when isLinkage is set, or as code/action extras otherwise.
 * airState stays null until one of the two loads finishes.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.sdk.struct.SDK_InfraRed_AirRemoteState;
import com.lib.sdk.struct.SDK_InfraRed_Infrared;
import com.lib.sdk.struct.SDK_InfraRed_Key;
import com.lib.sdk.struct.SDK_InfraRed_Remote;
import com.mobile.myeye.utils.ViewTranslator;
import com.smarthome.base.BaseActivity;
import com.smarthome.module.linkcenter.module.infrared.entity.InfraredRemoteTiming;
import com.smarthome.module.linkcenter.module.smartbutton.entity.RemoteAutoSend;
import com.xm.xmsmarthome.R;

public class InfRemTimingSetActionActivity extends BaseActivity implements View.OnTouchListener{
    @BindView(R.id.back_iv)
    ImageView mBack_iv;
    @BindView(R.id.on_off_iv)
    ImageView mOnOff_iv;
    @BindView(R.id.air_con_model_iv)
    ImageView mModel_iv;
    @BindView(R.id.temp_minus_iv)
    ImageView mTempMinus_iv;
    @BindView(R.id.temp_plus_iv)
    ImageView mTempPlus_iv;
    @BindView(R.id.wind_speed)
    ImageView mFan_iv;
    @BindView(R.id.cool_model_iv)
    ImageView mCoolModel_iv;
    @BindView(R.id.sweep_model_iv)
    ImageView mSweepModel_iv;
    @BindView(R.id.heat_model_iv)
    ImageView mHeatModel_iv;
    @BindView(R.id.temp_control)
    ImageView mTempControl_iv;

    @BindView(R.id.title_tv)
    TextView mTitle;
    @BindView(R.id.set_tv)
    TextView mSetTime;
    @BindView(R.id.tem_tv)
    TextView mTemp;
    @BindView(R.id.tv_wind)
    TextView mWind;
    @BindView(R.id.iv_wind)
    ImageView mWindImage;

    //根布局
    @BindView(R.id.layoutRoot)
    LinearLayout mLayoutRoot;
    @BindView(R.id.mode_tv)
    TextView mModeTv;
    //红外遥控器
    private SDK_InfraRed_Remote remote;
    // 空调遥控器状态
    private SDK_InfraRed_AirRemoteState airState;
   //遥控器名称， 遥控器ID
    private String remoteName;
    private String remoteId;

    //定时
    private InfraredRemoteTiming timing;
    //联动
    private RemoteAutoSend autoSend;

    /**
     * Indexed by st_09_wind_amout, so the order must match fan values 0 to 3 (0 is auto).
     */
    private int[] windIcons = new int[]{R.drawable.auto, R.drawable.icon_wind_low, R.drawable.icon_wind_mid, R.drawable.icon_wind_three};
    /**
     * Holds the chain started most recently; onDestroy disposes it so a late SDK result does not
     * touch views after the activity is gone.
     */
    private Disposable subscription;
    /**
     * Records the key last pressed; it stays -1 until a control is used, and fetchTimerCode then
     * falls back to 800, the value the power button sets.
     */
    private int keyType = -1;


    /**
     * Read from the intent; it picks the flow in applyRemote and the result format in
     * finishWithCode.
     */
    private boolean isLinkage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_air_conditioner_control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs before readIntentExtras so that the linkage title set there replaces the default
        // "Remote timing" title.
        initViews();//初始界面
        readIntentExtras();
    }

    // 初始界面
    private void initViews() {
        mTitle.setText(FunSDK.TS("Remote timing"));
        mSetTime.setText(FunSDK.TS("Done"));

        ViewTranslator.translateViewGroup((ViewGroup) findViewById(R.id.layoutRoot));

        // Passing this as the click listener routes every tap to onClick below.
        mBack_iv.setOnClickListener(this);
        mOnOff_iv.setOnClickListener(this);
        mModel_iv.setOnClickListener(this);
        mCoolModel_iv.setOnClickListener(this);
        mSweepModel_iv.setOnClickListener(this);
        mHeatModel_iv.setOnClickListener(this);

        mTempMinus_iv.setOnClickListener(this);
        mTempPlus_iv.setOnClickListener(this);
        mFan_iv.setOnClickListener(this);
        mSetTime.setOnClickListener(this);

        // The minus and plus buttons get touch listeners as well, so the shared temp_control image
        // can show which one is pressed.
        mTempMinus_iv.setOnTouchListener(this);
        mTempPlus_iv.setOnTouchListener(this);
    }

    //  读取传过来的东西 并提供页面
    private void readIntentExtras() {
        // The extra keys differ in case ("Data" for linkage, "data" for timing) and must match
        // exactly what the caller put in.
        isLinkage = getIntent().getBooleanExtra("isLinkage", false);
        remoteId = getIntent().getStringExtra("mRemoteID");
        remoteName = getIntent().getStringExtra("mRemoteName");

        // 设置标题
        if (isLinkage) {
            mTitle.setText(FunSDK.TS("remote_control"));
            autoSend = getIntent().getParcelableExtra("Data");
        } else {
            timing = getIntent().getParcelableExtra("data");
        }
        loadRemote();
    }

    /**
     * Runs the blocking SDK lookup on an IO thread and handles the result on the main thread. A
     * null result becomes an empty array, because RxJava 2 does not allow null in onNext. The
     * empty array then shows the failure toast.
     */
    private void loadRemote() {
        subscription = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] data = FunSDK.InfraRedIRemoteManagerGetRemoteByID(remoteName, remoteId);
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                if (bytes.length == 0) {
                    showShortToast(FunSDK.TS("get_remote_f"));
                    return;
                }
                SDK_InfraRed_Remote infraRed_remote = new SDK_InfraRed_Remote();
                ByteUtils.bytesToStruct(infraRed_remote, bytes);
                // The parsed remote is kept because fetchTimerCode serializes it again. The raw
                // bytes are still passed on for the status request.
                remote = infraRed_remote;
                applyRemote(bytes);
            }
        });
    }

    /**
     * Picks the source of the starting state. A new timing (no saved remote) or a new linkage
     * (autoSend is null) asks the SDK for the current air status. Editing uses the saved cmdDetail
     * string.
     */
    private void applyRemote(final byte[] remoteBytes) {
        if (!isLinkage) {
            if (timing.getRemote() == null) {
                fetchAirRemoteState(remoteBytes);
            } else {
                applyCmdDetail(timing.getRemote().getCmdDetail());
            }
        } else if (autoSend == null) { // 新增联动
            // A new linkage is enabled and stores the remote as "name:id", the same form the edit
            // branch splits below.
            autoSend = new RemoteAutoSend();
            autoSend.setEnable(1);
            autoSend.setRemoteName(remoteName + ":" + remoteId);
            autoSend.setModelType(getIntent().getIntExtra("ModeType", 0));
            autoSend.setSubSN(getIntent().getStringExtra("SubSN"));
            autoSend.setDevName(getIntent().getStringExtra("DevName"));
            fetchAirRemoteState(remoteBytes);
        } else {  // 编辑
            // Gets name and id back from the "name:id" form built for new linkages. A stored name
            // without ":" would make nameParts[1] throw.
            String[] nameParts = autoSend.getRemoteName().split(":");
            remoteName = nameParts[0];
            remoteId = nameParts[1];
            applyCmdDetail(autoSend.getCmdDetail());
        }
    }

    /**
     * Same IO-then-main-thread pattern as loadRemote. It fills airState only on success, so after
     * a failure the controls stay inactive.
     */
    private void fetchAirRemoteState(final byte[] remoteBytes) {
        subscription = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] data = FunSDK.InfraRedIInfraredFetcherGetAirRemoteStatus(remoteBytes);
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                if (bytes.length == 0) {
                    showShortToast(FunSDK.TS("get_remote_f"));
                    return;
                }
                SDK_InfraRed_AirRemoteState state = new SDK_InfraRed_AirRemoteState();
                ByteUtils.bytesToStruct(state, bytes);
                airState = state;
                refreshUi();
            }
        });
    }

    /**
     * Parses the form that buildCmdDetail writes. For example, "On;Cool;26;2" gives power 1, mode
     * 1, temp 26 and fan 2. A mode name that is not recognised leaves st_07_mode as it was. A
     * temperature or fan field that is not a number makes Integer.valueOf throw.
     */
    private void applyCmdDetail(String detail) {
        // On the edit path the status request is skipped, so a blank state is created to hold the
        // parsed values.
        if (airState == null) {
            airState = new SDK_InfraRed_AirRemoteState();
        }

        String[] info = detail.split(";");
        if (info[0].equals("On")) {
            airState.st_06_power = 1;
        } else {
            airState.st_06_power = 0;
        }
        if (info[1].equals("Auto")) {
            airState.st_07_mode = 0;
        } else if (info[1].equals("Cool")) {
            airState.st_07_mode = 1;
        } else if (info[1].equals("Drying")) {
            airState.st_07_mode = 2;
        } else if (info[1].equals("Supply")) {
            airState.st_07_mode = 3;
        } else if (info[1].equals("Heat")) {
            airState.st_07_mode = 4;
        }
        airState.st_08_temp = Integer.valueOf(info[2]);
        if (info[3].equals("Auto")) {
            airState.st_09_wind_amout = 0;
        } else {
            airState.st_09_wind_amout = Integer.valueOf(info[3]);
        }

        refreshUi();
    }

    // 设置布局
    private void refreshUi() {
        // All three update helpers index or switch on airState, so this must only run after
        // airState is filled.
        updatePowerView(airState.st_06_power);//开关
        updateTempAndWindView(airState.st_08_temp, airState.st_09_wind_amout);//温度， 风速
        updateModeView(airState.st_07_mode);//模式
    }

    /**
     * A power value other than 0 or 1 leaves the icon and background as they were.
     */
    private void updatePowerView(int power) {
        switch (power) {
            case 0:
                mOnOff_iv.setImageResource(R.drawable.power);
                mLayoutRoot.setBackgroundColor(Color.parseColor("#a1a1a1"));
                break;
            case 1:
                mOnOff_iv.setImageResource(R.drawable.air_con_on);
                mLayoutRoot.setBackgroundResource(R.drawable.bg_air_con_control);
                break;
            default:
                break;
        }
    }

    /**
     * wind must be 0 to 3, since it indexes both windIcons and arr. Index 0 shows the translated
     * "Auto" label.
     */
    private void updateTempAndWindView(int temp, int wind) {
        String[] arr = new String[]{FunSDK.TS("Auto"), "1", "2", "3"};
        mTemp.setText(temp + "");
        mWindImage.setImageResource(windIcons[wind]);
        mWind.setText(arr[wind]);
    }

    /**
     * Only cool, supply and heat have their own buttons. For auto (0) and drying (2) all three are
     * shown unpressed, and only the label changes.
     */
    private void updateModeView(int mode) {
        switch (mode) {
            case 0:
                mModeTv.setText(FunSDK.TS("Auto"));
                mCoolModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeatModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweepModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 1:
                mModeTv.setText(FunSDK.TS("Cool"));
                mCoolModel_iv.setImageResource(R.drawable.air_con_model_pressed_img);
                mHeatModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweepModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 2:
                mModeTv.setText(FunSDK.TS("Drying"));
                mCoolModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeatModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweepModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 3:
                mModeTv.setText(FunSDK.TS("Supply"));
                mSweepModel_iv.setImageResource(R.drawable.air_con_model_pressed_img);
                mCoolModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mHeatModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            case 4:
                mModeTv.setText(FunSDK.TS("Heat"));
                mHeatModel_iv.setImageResource(R.drawable.air_con_model_pressed_img);
                mCoolModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                mSweepModel_iv.setImageResource(R.drawable.air_con_model_unpressed_img);
                break;
            default:
                break;
        }
    }

    // 编辑行为
    private String buildCmdDetail() {
        String[] arr = new String[]{"Auto", "1", "2", "3"};
        String power, mode, temp, wind;
        power = airState.st_06_power == 1 ? "On" : "Off";
        switch (airState.st_07_mode) {
            case 0:
                mode = "Auto";
                break;
            case 1:
                mode = "Cool";
                break;
            case 2:
                mode = "Drying";
                break;
            case 3:
                mode = "Supply";
                break;
            case 4:
                mode = "Heat";
                break;
            default:
                mode = "";
                break;
        }
        temp = airState.st_08_temp + "";
        wind = arr[airState.st_09_wind_amout];
        return power + ";" + mode + ";" + temp + ";" + wind;
    }

    @Override
    public void onClick(View v) {
        // Until a load has filled airState, every control except back is ignored, so nothing reads
        // a null state.
        if (airState == null) {
            if (v.getId() == R.id.back_iv) {
                onBackPressed();
            }
            return;
        }
        int curTemp = airState.st_08_temp;
        // Any setting control wakes a switched-off unit first. For example, if power is 0 and the
        // user taps plus at 24, power becomes 1 and then the temperature becomes 25. Power, back
        // and Done are left out so they keep their own meaning.
        if (v.getId() != R.id.on_off_iv && airState.st_06_power == 0 && v.getId() != R.id.back_iv && v.getId() != R.id.set_tv) {
            airState.st_06_power = 1;
            updatePowerView(airState.st_06_power);
        }
        switch (v.getId()) {
            case R.id.back_iv:
                // In linkage mode, leaving without choosing still reports RESULT_OK, as
                // onBackPressed does.
                if (isLinkage) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
                break;
            case R.id.on_off_iv:
                if (airState.st_06_power == 0) {
                    airState.st_06_power = 1;
                } else {
                    airState.st_06_power = 0;
                }
                keyType = 800;
                updatePowerView(airState.st_06_power);
                break;
            case R.id.air_con_model_iv:
                int mode = airState.st_07_mode;
                // Cycles the mode through 0 to 4 and wraps from heat (4) back to auto (0). For
                // example, 2 becomes 3.
                mode = mode == 4 ? 0 : mode + 1;
                keyType = 832;
                airState.st_07_mode = mode;
                updateModeView(airState.st_07_mode);
                break;
            case R.id.temp_minus_iv:
                // Limits the temperature to 16 to 30. At a limit the return skips keyType and the
                // redraw, so the state stays unchanged.
                if (curTemp <= 16) { //最低温度16 度
                    Toast.makeText(this, FunSDK.TS("adjust_temp_prompt"), Toast.LENGTH_SHORT).show();
                    return;
                }
                airState.st_08_temp = --curTemp;
                keyType = 812;
                updateTempAndWindView(airState.st_08_temp, airState.st_09_wind_amout);
                break;
            case R.id.temp_plus_iv:
                if (curTemp >= 30) { //最高温度30度
                    Toast.makeText(this, FunSDK.TS("adjust_temp_prompt"), Toast.LENGTH_SHORT).show();
                    return;
                }
                airState.st_08_temp = ++curTemp;
                keyType = 811;
                updateTempAndWindView(airState.st_08_temp, airState.st_09_wind_amout);
                break;
            case R.id.wind_speed:
                int wind = airState.st_09_wind_amout;
                // Cycles the fan through 0 to 3 and wraps, so 3 becomes 0 (auto). This keeps the
                // value a valid index for updateTempAndWindView.
                wind = wind == 3 ? 0 : wind + 1;
                airState.st_09_wind_amout = wind;
                keyType = 833;
                updateTempAndWindView(airState.st_08_temp, airState.st_09_wind_amout);
                break;
            case R.id.cool_model_iv:
                airState.st_07_mode = 1;
                keyType = 832;
                updateModeView(airState.st_07_mode);
                break;
            case R.id.sweep_model_iv:
                airState.st_07_mode = 3;
                keyType = 832;
                updateModeView(airState.st_07_mode);
                break;
            case R.id.heat_model_iv:
                airState.st_07_mode = 4;
                keyType = 832;
                updateModeView(airState.st_07_mode);
                break;
            case R.id.set_tv:
                fetchTimerCode();
                break;


            default:
                break;
        }
    }

    /**
     * Serializes remote, the chosen key and the current airState, and asks the SDK for a code on
     * an IO thread. remote is set earlier by loadRemote, because airState can only be filled after
     * a remote has loaded.
     */
    private void fetchTimerCode() {
        SDK_InfraRed_Key key = new SDK_InfraRed_Key();
        if (keyType == -1)
            key.st_2_type = 800;
        else
            key.st_2_type = keyType;
        subscription = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] code = FunSDK.InfraRedIInfraredFetcherFetchAirTimerInfrared(ByteUtils.structToBytes(remote), ByteUtils.structToBytes(key), ByteUtils.structToBytes(airState));
                emitter.onNext(code != null ? code : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                onTimerCodeBytes(bytes);
            }

            // An empty result shows a toast and the screen stays open, so the user can change the
            // setting and tap Done again.
            public void onTimerCodeBytes(byte[] bytes) {
                if (bytes == null || bytes.length == 0) {
                    showShortToast(FunSDK.TS("get_code_f_timing"));
                } else {
                    SDK_InfraRed_Infrared infrared = new SDK_InfraRed_Infrared();
                    ByteUtils.bytesToStruct(infrared, bytes);
                    // Only the key's data field is turned into a string and returned. The rest of
                    // the parsed structure is dropped.
                    String code = ByteUtils.bytesToString(infrared.st_3_data);
                    finishWithCode(code);
                }
            }
        });
    }

    /**
     * Linkage returns result code 101 with the updated RemoteAutoSend. ActionType 2 also echoes
     * the caller's list Position back. Timing returns result code 1 with "code" and "action"
     * extras. In both cases the detail string is built from the same airState the code was made
     * from.
     */
    private void finishWithCode(String keyCode) {
        if (isLinkage) { //联动
            autoSend.setCmdDetail(buildCmdDetail());//编辑行为
            autoSend.setCommand(keyCode);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("Data", autoSend);
            if (2 == getIntent().getIntExtra("ActionType", 0)) {
                resultIntent.putExtra("Position", getIntent().getIntExtra("Position", 0));
            }
            setResult(101, resultIntent);
            finish();
        } else { //定时
            Intent resultIntent = new Intent(this, InfRemTimingSetActivity.class);
            resultIntent.putExtra("code", keyCode);
            resultIntent.putExtra("action", buildCmdDetail());
            setResult(1, resultIntent);
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.temp_minus_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTempControl_iv.setImageResource(R.drawable.control_minus_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTempControl_iv.setImageResource(R.drawable.air_control);
                }
                break;
            case R.id.temp_plus_iv:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTempControl_iv.setImageResource(R.drawable.control_plus_pressed);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mTempControl_iv.setImageResource(R.drawable.air_control);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (isLinkage) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription stays null if onDestroy runs before any load has started.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
