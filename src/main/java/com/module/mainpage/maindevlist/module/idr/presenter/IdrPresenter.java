/*
 * Drives sleep and wake-up requests for one device, identified by its serial number, on behalf of
 * the IDR main screen, passing each through a SleepController and reporting back to the view with
 * toasts, progress changes and dialogs. Each request type lazily creates one listener that is
 * reused afterwards. A wake-up failure other than -11301 is retried once after a one-second delay,
 * while -11301, here and in the password change, opens the password-error dialog; a successful
 * password change sends a new wake-up. onDestroy releases the controllers and the retry timer,
 * then either logs the device out or asks the view to request sleep, depending on the SDK's search
 * state.
 */
package com.module.mainpage.maindevlist.module.idr.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import android.os.Message;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.module.mainpage.maindevlist.devicecontrol.DeviceListModel;
import com.module.mainpage.maindevlist.entity.ModifyNorDevInfo;
import com.module.mainpage.maindevlist.module.idr.sleep.SleepController;
import com.module.mainpage.maindevlist.module.idr.entity.IDRSleep;
import com.module.mainpage.maindevlist.module.idr.ui.IDRMainActivity;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BasePresenter;
import com.smarthome.request.RequestController;

import java.util.concurrent.TimeUnit;

public class IdrPresenter extends BasePresenter<IDRMainActivity> {

    private RequestController.ResultListener<ModifyNorDevInfo> modifyCallback;
    private RequestController.ResultListener<IDRSleep> sleepCallback;
    private RequestController.ResultListener weakUpCallback;
    /**
     * Counts wake-up failures since the last accepted wake-up request; sendWeakUp resets it to 0,
     * and reaching 2 ends the retrying.
     */
    private int errorCount = 0;
    private Disposable retryDisposable;
    /**
     * True only from a wake-up result until the next failure or newly accepted request; onDestroy
     * reads it to decide whether to ask for sleep.
     */
    private boolean weakUpSuccess;
    private DeviceListModel modifyRequest;
    private SleepController sleepController;

    @Override
    public void onResume() {

    }

    public IdrPresenter(IDRMainActivity view, String sn) {
        this.view = view;
        sleepController = new SleepController(sn);
    }

    /**
     * The "sending" toast is shown even when the controller refuses because a sleep request is
     * still in flight, since the return value of requestSleep is ignored.
     */
    public void sendSleep() {
        if (sleepCallback == null) {
            sleepCallback = new RequestController.ResultListener() {
                @Override
                public void onResult(Object bean) {
                    onSleepSuccess((IDRSleep) bean);
                }

                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    showShortToast("睡眠失败");
                }

                @Override
                public void onError(int seq) {

                }

                public void onSleepSuccess(IDRSleep bean) {
                    showShortToast("睡眠成功");
                }
            };
        }
        showShortToast("发送睡眠");
        sleepController.requestSleep(sleepCallback);
    }

    public void sendWeakUp() {
        if (weakUpCallback == null) {
            weakUpCallback = new RequestController.ResultListener() {
                @Override
                public void onMessage(Message msg, MsgContent ex) {
                    weakUpSuccess = false;
                    // -11301 is answered without any retry: progress is hidden and the
                    // password-error dialog is shown.
                    if (msg.arg1 == -11301) {
                        view.hideProgressArea();
                        view.showPwdErrorDialog();
                    } else {
                        errorCount++;
                        Log.e("onError", "  " + errorCount + "  " + System.currentTimeMillis());
                        // Example: the first failure makes errorCount 1 and schedules a retry; if
                        // that retry fails too, errorCount becomes 2 and the error is shown
                        // instead, so each accepted sendWeakUp gets at most one retry.
                        if (errorCount >= 2) {
                            view.hideProgressArea();
                            dispatchSdkMessage(msg, ex, true);
                            showShortToast("唤醒设备中，请稍候重试");
                        } else {
                            Log.e("onError", "0   " + System.currentTimeMillis());
                            // Disposing any pending timer first keeps at most one delayed retry
                            // scheduled.
                            if (retryDisposable != null && !retryDisposable.isDisposed()) {
                                retryDisposable.dispose();
                            }
                            // The retry fires one second later on the main thread and goes through
                            // restartWeakUp, which cancels the current wake-up task before
                            // reissuing it.
                            retryDisposable = Observable.just(0)
                                    .delay(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object bean) {
                                            onRetryDelay((Integer) bean);
                                        }

                                        public void onRetryDelay(Integer bean) {
                                            Log.e("onError", "1   " + System.currentTimeMillis());
                                            sleepController.restartWeakUp(weakUpCallback);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onError(int seq) {
                    weakUpSuccess = false;
                }

                @Override
                public void onResult(Object bean) {
                    view.hideProgressArea();
                    weakUpSuccess = true;
                    // If the screen is no longer resumed when the wake-up completes, the device is
                    // sent back to sleep instead of starting playback.
                    if (view.isResumed()) {
                        view.playOrResume();
                    } else {
                        view.requestSleep();
                    }
                }
            };
        }
        // Counters and progress are reset only when the controller accepts the request; while a
        // wake-up is still sending, the call is ignored and the in-flight request keeps its state.
        if (sleepController.requestWeakUp(weakUpCallback)) {
            weakUpSuccess = false;
            errorCount = 0;
            view.showProgress();
        }
    }

    public void modifyDevice(String pwd) {
        if (pwd == null) {
            pwd = "";
        }
        SDBDeviceInfo devInfo = DeviceManager.getInstance().getDevInfo();
        // Without device info from DeviceManager nothing is sent and no callback ever runs.
        if (devInfo != null) {
            if (modifyCallback == null) {
                modifyCallback = new RequestController.ResultListener() {
                    @Override
                    public void onResult(Object bean) {
                        onModifySuccess((ModifyNorDevInfo) bean);
                    }

                    @Override
                    public void onMessage(Message msg, MsgContent ex) {
                        if (msg.arg1 == -11301) {
                            view.showPwdErrorDialog();
                        }
                    }

                    @Override
                    public void onError(int seq) {

                    }

                    public void onModifySuccess(ModifyNorDevInfo bean) {
                        // After the change succeeds the wait dialog is hidden and a fresh wake-up
                        // is sent, which resets the error count if accepted.
                        hideWaitDialog();
                        sendWeakUp();
                    }
                };
            }
            if (modifyRequest == null) {
                modifyRequest = new DeviceListModel(null, null);
            }
            // A false return is answered with the localized toast for the sending_wait key.
            if (!modifyRequest.modifyDevPassword(devInfo, pwd, null, modifyCallback)) {
                showShortToast(FunSDK.TS("sending_wait"));
            }
        }
    }


    @Override
    public void onDestroy() {
        // Read before the controller is destroyed; a searched device is logged out below,
        // otherwise a device whose wake-up succeeded is sent to sleep through the view.
        boolean devRegisted = FunSDK.DevIsSearched(sleepController.getSN(), new byte[244]) == 1;
        if (sleepController != null) {
            sleepController.onDestory();
        }
        if (modifyRequest != null) {
            modifyRequest.onDestory();
        }
        if (retryDisposable != null && !retryDisposable.isDisposed()) {
            retryDisposable.dispose();
        }
        if (weakUpSuccess && !devRegisted) {
            view.requestSleep();
        }
        if (devRegisted) {
            FunSDK.DevLogout(0, sleepController.getSN(), 0);
        }
        super.onDestroy();
    }

    public boolean isWeak() {
        return FunSDK.GetDevState(sleepController.getSN(), 8) == 1;
    }
}
