/*
 * Drives an air-conditioner infrared remote screen: it finds the remote, reads its stored air
 * state, and turns button presses into infrared commands that are sent to a sub-device. loadRemote
 * looks the remote up by name in the client cache; if it is not there, fetchRemoteById gets it
 * from the manager and saves it, and either way fetchAirState then loads the state and applyState
 * shows it. sendKey snapshots and edits airState through applyAction, asks the SDK for the
 * matching infrared code, and sends it through InfraredMatchRequest. Every outcome ends in
 * commitState, which either rolls back to the snapshot or persists the new state. All SDK calls
 * run on the io scheduler and their results are handled on the main thread.
 */
package com.smarthome.module.linkcenter.module.infrared.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDK_InfraRed_AirRemoteState;
import com.lib.sdk.struct.SDK_InfraRed_Infrared;
import com.lib.sdk.struct.SDK_InfraRed_Key;
import com.lib.sdk.struct.SDK_InfraRed_Remote;
import com.lib.sdk.struct.SDK_InfraRed_Remotes;
import com.smarthome.base.BasePresenter;
import com.smarthome.module.linkcenter.module.infrared.entity.VirtualRemote;
import com.smarthome.module.linkcenter.module.infrared.presenter2.InfraredMatchRequest;
import com.smarthome.module.linkcenter.module.infrared.ui.AirConditionerRemoteActivity;
import com.smarthome.request.RequestController;
import com.utils.ByteUtils;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 空调设备功能接口实现
 */
public class AirConditionerRemotePresenter extends BasePresenter<AirConditionerRemoteActivity> {

    /**
     * Built from the device serial number and used to send the encoded command list to the device.
     */
    private InfraredMatchRequest infraredSender;
    /**
     * Created lazily on the first sendKey and reused for every later key; onMessage and onError
     * roll back, while onResult commits.
     */
    private RequestController.ResultListener sendCallback;
    /**
     * Holds only the most recently started subscription; the composite below is what tracks them
     * all for disposal.
     */
    private Disposable disposable;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private String remoteName;
    private String remoteId;
    private String mSubSn;
    private int mModelType;

    /**
     * The remote in use, set by loadRemote or fetchRemoteById; fetchAirState and sendKey serialize
     * it, so it must be set before either runs.
     */
    private SDK_InfraRed_Remote remote;
    /**
     * Current air state, null until fetchAirState succeeds; applyAction edits it in place and
     * commitState restores or persists it, so checkAction and sendKey need it loaded first.
     */
    private SDK_InfraRed_AirRemoteState airState;

    private int actionId;
    /**
     * Snapshot of power, mode, temperature and wind taken by backupState, used both to roll back
     * and to feed the view.
     */
    private int savedTemp, savedPower, savedWindSpeed, savedMode;

    public AirConditionerRemotePresenter(AirConditionerRemoteActivity view, String sn) {
        this.view = view;
        // Execution continues after finish, so the request object and intent fields below are
        // still assigned.
        if (TextUtils.isEmpty(sn)) {
            showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("data_error")), Toast.LENGTH_LONG);
            view.finish();
        }

        infraredSender = new InfraredMatchRequest(sn);
        // These intent keys are the same ones getStringParam and getIntParam answer for.
        remoteName = view.getIntent().getStringExtra("RemName");
        remoteId = view.getIntent().getStringExtra("mRemId");
        mSubSn = view.getIntent().getStringExtra("subSn");
        // Defaults to -1 when the intent carries no modelType extra.
        mModelType = view.getIntent().getIntExtra("modelType", -1);
    }

    /**
     * 从缓存中加载遥控
     */
    public void loadRemote() {
        showProgress(FunSDK.TS("get_state"));
        // A null from the SDK becomes an empty array because RxJava 2 does not allow null to be
        // emitted with onNext.
        disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] data = FunSDK.InfraRedIRemoteClientLoadRemotes();
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] result) {
                        SDK_InfraRed_Remotes remotes = new SDK_InfraRed_Remotes();
                        ByteUtils.bytesToStruct(remotes, result);
                        boolean isAdded = false;
                        // The first cached remote whose name bytes, converted to a string, equal
                        // remoteName is used; the loop stops there.
                        for (int i = 0; i < remotes.st_0_num; i++) {
                            if (ByteUtils.bytesToString(remotes.st_1_Remote[i].st_2_name)
                                    .equals(remoteName)) {
                                isAdded = true;
                                remote = remotes.st_1_Remote[i];
                                break;
                            }
                        }

                        // A remote that is not cached is fetched by id; a cached one goes straight
                        // to reading its state.
                        if (!isAdded) {
                            fetchRemoteById();
                        } else {
                            fetchAirState();
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 按照遥控器Id从设备中提取遥控信息
     */
    private void fetchRemoteById() {
        disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                byte[] data = FunSDK.InfraRedIRemoteManagerGetRemoteByID(remoteName, remoteId);
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] result) {
                        // An empty result, including an SDK null mapped to an empty array, means
                        // the remote could not be obtained, so the screen closes.
                        if (result == null || result.length == 0) {
                            showShortToast(FunSDK.TS("get_remote_f"));
                            finishView();
                            return;
                        }
                        SDK_InfraRed_Remote remote = new SDK_InfraRed_Remote();
                        ByteUtils.bytesToStruct(remote, result);
                        // The save runs on its own io subscription and is not awaited, so
                        // fetchAirState starts without waiting for it.
                        addRemote(remote);
                        // The qualified field access is needed because the local variable named
                        // remote shadows the field.
                        AirConditionerRemotePresenter.this.remote = remote;
                        fetchAirState();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 保存遥控器
     */
    private void addRemote(final SDK_InfraRed_Remote remote) {
        // Observable.just(0) only moves the add call onto the io thread; without observeOn, accept
        // runs there too, and the SDK's return value is ignored.
        disposable = Observable.just(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        FunSDK.InfraRedIRemoteManagerAddRemote(ByteUtils.structToBytes(remote));
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 获取遥控器状态
     */
    private void fetchAirState() {
        disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                // The status is looked up with the serialized remote struct as input.
                byte[] data = FunSDK.InfraRedIInfraredFetcherGetAirRemoteStatus(ByteUtils.structToBytes(remote));
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] result) {
                        if (result == null || result.length == 0) {
                            showShortToast(FunSDK.TS("get_remote_f"));
                            finishView();
                            return;
                        }
                        SDK_InfraRed_AirRemoteState airRemoteState = new SDK_InfraRed_AirRemoteState();
                        ByteUtils.bytesToStruct(airRemoteState, result);
                        // Replacing airState before applyState makes the new snapshot and the view
                        // both reflect the fetched values.
                        airState = airRemoteState;
                        applyState();
                    }
                });
        disposables.add(disposable);
    }

    public void applyState() {
        // The view is fed from the saved fields, so backupState must run first to copy airState
        // into them.
        backupState();
        if (view != null) {
            view.updatePower(savedPower, savedTemp, savedWindSpeed);
            view.updateMode(savedMode);
            hideWaitDialog();
        }
    }

    /**
     * 保存设备目前状态
     */
    private void backupState() {
        savedPower = airState.st_06_power;
        // The field names here are the SDK struct's own.
        savedMode = airState.st_07_mode;
        savedTemp = airState.st_08_temp;
        savedWindSpeed = airState.st_09_wind_amout;
    }


    /**
     * 执行某项操作
     *
     * @param id   操作Id
     * @param type 指令类型
     */
    public void sendKey(final int id, int type) {
        if (sendCallback == null) {
            sendCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent content) {
                    onSdkResult(msg, content, false);
                    commitState(false);
                }

                @Override
                public void onError(int msgID) {
                    hideWaitDialog();
                    showToast(String.format(FunSDK.TS("sorry"), FunSDK.TS("request_F")), Toast.LENGTH_SHORT);
                    commitState(false);
                }

                @Override
                public void onResult(Object object) {
                    hideWaitDialog();
                    commitState(true);
                }
            };
        }

        // applyAction reads actionId, so actionId must be set before applyAction runs here on the
        // calling thread.
        actionId = id;
        // The key carries only the caller-supplied type, and the state bytes travel alongside it.
        final SDK_InfraRed_Key key = new SDK_InfraRed_Key();
        key.st_2_type = type;
        // applyAction edits airState on the calling thread and returns its serialized bytes, which
        // are captured for the io-thread call.
        final byte[] state = applyAction();

        disposable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) {
                // The SDK builds the infrared code from the remote, the key and the proposed new
                // state.
                byte[] data = FunSDK.InfraRedIInfraredFetcherFetchAirTimerInfrared(ByteUtils.structToBytes(remote), ByteUtils.structToBytes(key), state);
                emitter.onNext(data != null ? data : new byte[0]);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] result) {
                        SDK_InfraRed_Infrared infrared = new SDK_InfraRed_Infrared();
                        // Without a code nothing is sent, and commitState(false) restores the
                        // snapshot taken in applyAction.
                        if (result == null || result.length == 0) {
                            showShortToast(FunSDK.TS("get_code_f_timing"));
                            commitState(false);
                        } else {
                            ByteUtils.bytesToStruct(infrared, result);
                            List<VirtualRemote> remoteList = new ArrayList<>();
                            VirtualRemote virtualRemote = new VirtualRemote();
                            virtualRemote.setCommand(ByteUtils.bytesToString(infrared.st_3_data));
                            virtualRemote.setSubSN(mSubSn);
                            // Stored as name and id joined by a colon, for example "AC" and "12"
                            // become "AC:12", which is the format
                            // InfraredRemotePresenter.getNamePart splits.
                            virtualRemote.setRemoteName(remoteName + ":" + remoteId);
                            virtualRemote.setCmdDetail("charlotte");
                            virtualRemote.setModelType(mModelType);
                            remoteList.add(virtualRemote);
                            // The progress dialog is shown only when sendRemoteList reports that
                            // the request was issued.
                            if (infraredSender.sendRemoteList(sendCallback, remoteList)) {
                                showProgress(FunSDK.TS("sending_wait"));
                            }
                        }
                    }
                });
        disposables.add(disposable);
    }

    /**
     * 准备发送指令
     */
    private byte[] applyAction() {
        // The temperature is read before anything else so that the plus and minus cases step from
        // the current value.
        int temp = airState.st_08_temp;
        // The snapshot is taken before any change so that commitState(false) can undo this press.
        backupState();
        // Any key except power turns a unit that is off back on; for example, power 0 with
        // temp_plus_iv gives power 1 and temperature +1.
        if (actionId != R.id.on_off_iv && airState.st_06_power == 0x0) {
            airState.st_06_power = 0x1;
        }
        switch (actionId) {
            case R.id.on_off_iv:
                // The power key toggles: 0 becomes 1, and any other value becomes 0.
                if (airState.st_06_power == 0x0) {
                    airState.st_06_power = 0x1;
                } else {
                    airState.st_06_power = 0x0;
                }
                break;
            case R.id.cool_model_iv:
                airState.st_07_mode = 0x1;
                break;
            case R.id.air_con_model_iv:
                // The mode key cycles through 0 to 4 and wraps, so mode 4 gives 5 and is set to 0,
                // while mode 2 becomes 3.
                int mode = airState.st_07_mode + 1;
                airState.st_07_mode = mode == 5 ? 0 : mode;
                break;
            case R.id.heat_model_iv:
                airState.st_07_mode = 0x4;
                break;
            case R.id.sweep_model_iv:
                airState.st_07_mode = 0x3;
                break;
            case R.id.temp_minus_iv:
                // There is no bound check here; checkAction keeps the temperature within 16 to 30
                // when callers run it before sendKey.
                airState.st_08_temp = temp - 1;
                break;
            case R.id.temp_plus_iv:
                airState.st_08_temp = temp + 1;
                break;
            case R.id.wind_speed:
                // The wind key cycles through 0 to 3, so 3 wraps to 0.
                int speed = airState.st_09_wind_amout + 1;
                airState.st_09_wind_amout = speed == 4 ? 0 : speed;
                break;
        }
        // An id not handled above leaves only the possible power-on change.
        return ByteUtils.structToBytes(airState);
    }

    /**
     * 检查指令
     */
    public boolean checkAction(int action) {
        // Returns true when the action should be skipped: the temperature is already at 30 for
        // plus or 16 for minus (with a toast), or the unit is already in the requested mode
        // (silently). For example, temperature 30 with temp_plus_iv returns true.
        switch (action) {
            case R.id.temp_plus_iv:
                if (airState.st_08_temp >= 30) {
                    showShortToast(FunSDK.TS("adjust_temp_prompt"));
                    return true;
                }
                break;
            case R.id.temp_minus_iv:
                if (airState.st_08_temp <= 16) {
                    showShortToast(FunSDK.TS("adjust_temp_prompt"));
                    return true;
                }
                break;
            case R.id.cool_model_iv:
                if (airState.st_07_mode == 0x1) {
                    return true;
                }
                break;
            case R.id.sweep_model_iv:
                if (airState.st_07_mode == 0x3) {
                    return true;
                }
                break;
            case R.id.heat_model_iv:
                if (airState.st_07_mode == 0x4) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 提交改变的状态
     *
     * @param isSuccessed 是否成功，不成功恢复到原状态
     */
    public void commitState(boolean isSuccessed) {
        // On failure all four fields are copied back from the snapshot, then the view is
        // refreshed.
        if (!isSuccessed) {
            airState.st_06_power = savedPower;
            airState.st_07_mode = savedMode;
            airState.st_08_temp = savedTemp;
            airState.st_09_wind_amout = savedWindSpeed;
            applyState();
        } else {
            // On success the view is refreshed first, then the new state is persisted under
            // remoteName on the io thread, and the returned int is ignored.
            applyState();
            disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) {
                    emitter.onNext(FunSDK.InfraRedIInfraredFetcherSetAirRemoteStatus(remoteName, ByteUtils.structToBytes(airState)));
                    emitter.onComplete();
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                        }
                    });
            disposables.add(disposable);
        }
    }

    /**
     * An unknown key returns an empty string.
     */
    public String getStringParam(String key) {
        // key must be non-null, since equals is called on it.
        String v = "";
        if (key.equals("RemName")) {
            v = remoteName;
        } else if (key.equals("mRemId")) {
            v = remoteId;
        } else if (key.equals("subSn")) {
            v = mSubSn;
        }
        return v;
    }

    public int getIntParam(String key) {
        // -1 is also what mModelType holds when the intent had no modelType extra.
        int v = -1;
        if (key.equals("modelType")) {
            v = mModelType;
        }
        return v;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sender's own cleanup runs before every chain in the composite is disposed.
        if (null != infraredSender) {
            infraredSender.onDestory();
        }
        // Ends every chain started by this presenter when the view goes away.
        disposables.dispose();
    }
}
