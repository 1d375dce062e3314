/*
 * Shows a mute switch and a volume slider and sends the user's changes through
 * SoundSettingsPresenter, which initViews creates and starts. Volume sends are debounced:
 * releasing the slider after a change posts message 1 to a VolumeHandler with a 300 ms delay,
 * replacing any pending one, and the handler sends the slider value current at that moment.
 * Presenter callbacks call setMuteChecked, setVolumeProgress, sendVolumeDelayed and remove to
 * update or hide the screen.
 */
package com.smarthome.module.linkcenter.module.set.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lib.FunSDK;
import com.smarthome.base.BaseFragment;
import com.smarthome.module.linkcenter.module.set.presenter.SoundSettingsPresenter;
import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class SoundSettingsFragment extends BaseFragment<SoundSettingsPresenter> {

    @BindView(R.id.checkedImgMute)
    CheckedImageView mCheckedImgMute;
    @BindView(R.id.sbBellSet)
    SeekBar mSbBellSet;

    /**
     * Slider value last seen in onProgressChanged, which also fires when the presenter sets the
     * progress, not only on user moves.
     */
    private int currentVolume;
    private VolumeHandler volumeHandler;
    /**
     * True between touch start and release; shouldSyncVolume holds back follow-up sends while it
     * is set.
     */
    private boolean dragging;

    @Override
    public View createFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.fragment_sound_settings, container, false);
        ButterKnife.bind(this, mLayout);
        initViews();
        return mLayout;
    }

    private void initViews() {
        setTitle(FunSDK.TS("sound_settings"));
        setTitleLeftButton(true, 0);
        mCheckedImgMute.setOnClickListener(this);
        mSbBellSet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                setCurrentVolume(progress);
                setVolumeProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                dragging = false;
                // Sends only when the released value differs from the last reported volume;
                // dragging from 40 back to 40 sends nothing.
                if (!presenter.isCurrentVolume(getCurrentVolume())) {
                    if (volumeHandler == null) {
                        volumeHandler = new VolumeHandler();
                    }
                    if (volumeHandler.hasMessages(1))
                        volumeHandler.removeMessages(1);
                    sendVolumeDelayed();
                }
            }
        });

        presenter = new SoundSettingsPresenter(this);
        presenter.start();
    }

    // Sends the volume to the device after a short delay.
    public void sendVolumeDelayed() {
        volumeHandler.sendEmptyMessageDelayed(1, 300);
    }

    public boolean isDragging() {
        return dragging;
    }

    public int getCurrentVolume() {
        return currentVolume;
    }

    public void setCurrentVolume(final int volume) {
        currentVolume = volume;
    }

    @Override
    public void onFragmentReady() {

    }

    @Override
    public void onViewClicked(final int id) {
        switch (id) {
            case R.id.checkedImgMute:
                // Toggles first and sends the new state, 1 when checked and 0 when not; the
                // presenter redraws the switch from its stored mute if the set fails.
                mCheckedImgMute.toggle();
                setMuteChecked(mCheckedImgMute.isChecked());
                presenter.setMute(mCheckedImgMute.isChecked() ? 1 : 0);
                break;
            case R.id.title_btn1:
                remove();
                break;
            default:
                break;
        }
    }

    public void setMuteChecked(final boolean checked) {
        mCheckedImgMute.setChecked(checked);
    }

    public void setVolumeProgress(final int progress) {
        mSbBellSet.setProgress(progress);
    }

    public void remove() {
        startTransaction().hide(this).commit();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed send. If the slider still differs from the device volume and
        // no drag is in progress, the running volume request is cancelled and the current slider
        // value is sent directly, so the last change still goes out with the view gone.
        super.onDestroyView();
        if (volumeHandler != null) {
            if (volumeHandler.hasMessages(1))
                volumeHandler.removeMessages(1);
            volumeHandler = null;
        }
        if (presenter.shouldSyncVolume()) {
            presenter.cancelVolumeRequest();
            presenter.requestSetVolume(getCurrentVolume());
        }
    }

    /**
     * Created on the first slider release, on the UI thread's looper. Message 1 sends the slider
     * value at handling time, so a change made during the 300 ms delay goes out too.
     */
    private class VolumeHandler extends Handler {
        public VolumeHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    presenter.requestSetVolume(getCurrentVolume());
                    break;
            }
        }
    }

}
