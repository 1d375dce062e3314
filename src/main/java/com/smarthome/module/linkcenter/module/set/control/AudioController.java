/*
 * Sends mute and volume get and set requests for a single device MAC. Each request object is
 * created from the MAC on first use and then reused. Every query and set call returns false
 * without sending while that object's previous request is still in flight, and true once a request
 * is issued. Setters store the value on the object before requestSet. Results go to the listener
 * passed with each call. onDestory releases both objects, while cancelVolumeRequest touches only
 * the volume one.
 */
package com.smarthome.module.linkcenter.module.set.control;

import com.smarthome.base.BaseResultParser;
import com.smarthome.module.linkcenter.module.set.entity.AudioMute;
import com.smarthome.module.linkcenter.module.set.entity.AudioValume;
import com.smarthome.request.RequestController;

/**
 * @Description: 音频控制
 */

public class AudioController extends BaseResultParser {
    private AudioValume audioVolume;
    private AudioMute audioMute;
    private String mDevMac;

    public AudioController(String devMac) {
        mDevMac = devMac;
    }

    public boolean queryMute(RequestController.ResultListener listener) {
        if (audioMute == null) {
            audioMute = new AudioMute(mDevMac);
        }
        // Mute and volume are tracked as busy separately, so a mute request can go out while a
        // volume request is pending.
        if (audioMute.isSending()) return false;
        audioMute.requestGet(listener);
        return true;
    }

    public boolean setMute(int mute, RequestController.ResultListener listener) {
        if (audioMute == null) {
            audioMute = new AudioMute(mDevMac);
        }
        if (audioMute.isSending()) return false;
        audioMute.setMute(mute);
        audioMute.requestSet(listener);
        return true;
    }

    public boolean queryVolume(RequestController.ResultListener listener) {
        if (audioVolume == null) {
            audioVolume = new AudioValume(mDevMac);
        }

        if (audioVolume.isSending()) return false;

        audioVolume.requestGet(listener);
        return true;
    }

    public boolean setVolume(int volume, RequestController.ResultListener listener) {
        if (audioVolume == null) {
            audioVolume = new AudioValume(mDevMac);
        }

        if (audioVolume.isSending()) return false;

        // When the request is refused as busy, the stored volume stays as it was, because the
        // early return comes before this line.
        audioVolume.setVolume(volume);
        audioVolume.requestSet(listener);
        return true;
    }

    public void cancelVolumeRequest() {
        if (audioVolume != null) {
            audioVolume.cancel();
        }
    }

    public void onDestory() {
        if (audioVolume != null) {
            audioVolume.onDestory();
        }

        if (audioMute != null) {
            audioMute.onDestory();
        }
    }
}
