/*
 * Drives the sound settings screen by querying the device's mute flag and volume through
 * AudioController and sending the user's changes back. start queries mute first, and only a
 * non-null mute result starts the volume query, so a failure at either step hides the fragment.
 * The fields mute and volume keep the last values the device reported, and failed sets restore the
 * fragment's switch or slider from them. Each ResultListener field is built on its first use and
 * reused for every later request of the same kind.
 */
package com.smarthome.module.linkcenter.module.set.presenter;

import android.os.Message;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.mobile.myeye.data.DeviceManager;
import com.smarthome.base.BaseFragmentPresenter;
import com.smarthome.module.linkcenter.module.set.control.AudioController;
import com.smarthome.module.linkcenter.module.set.entity.AudioMute;
import com.smarthome.module.linkcenter.module.set.entity.AudioValume;
import com.smarthome.module.linkcenter.module.set.ui.SoundSettingsFragment;
import com.smarthome.request.RequestController.ResultListener;

public class SoundSettingsPresenter extends BaseFragmentPresenter<SoundSettingsFragment> {

    private AudioController model;
    /**
     * Last volume from a query or set result; isCurrentVolume and shouldSyncVolume compare the
     * slider against it.
     */
    private int volume;
    /**
     * Last mute value from the device, 1 for muted; failed mute sets redraw the switch from it.
     */
    private int mute;


    private ResultListener muteGetCallback;
    private ResultListener volumeGetCallback;
    private ResultListener muteSetCallback;
    private ResultListener volumeSetCallback;

    public SoundSettingsPresenter(SoundSettingsFragment view) {
        this.fragment = view;
        model = new AudioController(DeviceManager.getInstance().currentDevId);
    }

    public void start() {
        loadMute();
    }

    private void loadMute() {
        if (muteGetCallback == null) {
            muteGetCallback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    if (result == null) {
                        dismissLoading();
                        fragment.remove();
                        return;
                    }

                    // The wait dialog from the mute query is left up here; the volume result
                    // dismisses it, so one dialog covers both requests.
                    mute = ((AudioMute) result).getMute();
                    fragment.setMuteChecked(mute == 1);
                    loadVolume();
                }

                @Override
                public void onError(int code) {
                    dismissLoading();
                    showToast(FunSDK.TS("Get_F"));
                    fragment.remove();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    // SDK messages go to handleResultMessage and then hide the screen, as an error
                    // does.
                    handleResultMessage(msg, msgContent, false);
                    fragment.remove();
                }
            };
        }

        // showWaitDialog runs only when queryMute returns true.
        if (model.queryMute(muteGetCallback)) {
            showWaitDialog();
        }
    }

    private void loadVolume() {
        if (volumeGetCallback == null) {
            volumeGetCallback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    // Dismissed before the null check so the dialog closes on both the empty and
                    // the normal result.
                    dismissLoading();
                    if (result == null) {
                        fragment.remove();
                        return;
                    }

                    volume = ((AudioValume) result).getVolume();
                    fragment.setVolumeProgress(volume);
                }

                @Override
                public void onError(int code) {
                    dismissLoading();
                    showToast(FunSDK.TS("Get_F"));
                    fragment.remove();
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    handleResultMessage(msg, msgContent, false);
                    fragment.remove();
                }
            };
        }

        model.queryVolume(volumeGetCallback);
    }

    /**
     * Sends 1 for muted or 0 for not. The fragment has already flipped its switch, so the error
     * and message paths redraw it from the stored mute.
     */
    public void setMute(int muteValue) {
        if (muteSetCallback == null) {
            muteSetCallback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    dismissLoading();
                    showToast(FunSDK.TS("set_success"));
                    mute = ((AudioMute) result).getMute();
                }

                @Override
                public void onError(int code) {
                    dismissLoading();
                    showToast(FunSDK.TS("set_failure"));
                    fragment.setMuteChecked(mute == 1);
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    handleResultMessage(msg, msgContent, false);
                    fragment.setMuteChecked(mute == 1);
                }
            };
        }

        if (model.setMute(muteValue, muteSetCallback)) {
            showWaitDialog();
        }
    }

    /**
     * Sends a volume without a wait dialog. On success the stored volume takes the device's value,
     * and if the slider has since moved and is not being dragged, another delayed send is queued:
     * device reports 40 while the slider sits at 55, so 55 is sent after 300 ms.
     */
    public void requestSetVolume(final int volumeValue) {
        if (volumeSetCallback == null) {
            volumeSetCallback = new ResultListener() {
                @Override
                public void onResult(Object result) {
                    volume = ((AudioValume) result).getVolume();
                    // Skipped while the fragment is hidden, so a hidden screen queues no further
                    // sends.
                    if (fragment.isVisible() && shouldSyncVolume()) {
                        fragment.sendVolumeDelayed();
                    }
                }

                @Override
                public void onError(int code) {
                    showToast(FunSDK.TS("set_failure"));
                    if (fragment.isVisible()) {
                        // Puts the slider back to the last reported volume after a failed set.
                        fragment.setVolumeProgress(volume);
                    }
                }

                @Override
                public void onMessage(Message msg, MsgContent msgContent) {
                    if (fragment.isVisible()) {
                        handleResultMessage(msg, msgContent, false);
                        fragment.setVolumeProgress(volume);
                    }
                }
            };
        }

        model.setVolume(volumeValue, volumeSetCallback);
    }

    /**
     * True when the slider value equals the last reported volume; the fragment then skips sending
     * on release.
     */
    public boolean isCurrentVolume(final int volume) {
        return volume == this.volume;
    }


    // The slider differs from the device volume and the user is not dragging it.
    public boolean shouldSyncVolume() {
        return fragment.getCurrentVolume() != volume && !fragment.isDragging();
    }

    /**
     * Used by the fragment before its final send when its view is destroyed.
     */
    public void cancelVolumeRequest() {
        model.cancelVolumeRequest();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the controller release its resources and drops the reference.
        if (model != null) {
            model.onDestory();
            model = null;
        }

        if (volumeGetCallback != null) {
            volumeGetCallback = null;
        }

        if (volumeSetCallback != null) {
            volumeSetCallback = null;
        }
    }
}
