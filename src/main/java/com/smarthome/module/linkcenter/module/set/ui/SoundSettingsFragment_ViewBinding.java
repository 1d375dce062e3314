/*
 * Binds SoundSettingsFragment's mute switch and volume seek bar to views found by id in the given
 * root view, failing through Utils.findRequiredViewAsType if one is missing or of another type.
 * unbind clears the target first and then both fields, so repeated calls do nothing.
 */
package com.smarthome.module.linkcenter.module.set.ui;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class SoundSettingsFragment_ViewBinding implements Unbinder {
    private SoundSettingsFragment target;

    public SoundSettingsFragment_ViewBinding(SoundSettingsFragment target, View source) {
        this.target = target;

        target.mCheckedImgMute = Utils.findRequiredViewAsType(source, R.id.checkedImgMute, "field 'mCheckedImgMute'", CheckedImageView.class);
        target.mSbBellSet = Utils.findRequiredViewAsType(source, R.id.sbBellSet, "field 'mSbBellSet'", SeekBar.class);
    }

    @Override
    public void unbind() {
        SoundSettingsFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mCheckedImgMute = null;
        target.mSbBellSet = null;
    }

}
