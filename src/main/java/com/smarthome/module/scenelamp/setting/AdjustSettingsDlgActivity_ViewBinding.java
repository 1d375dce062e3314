/*
 * Connects AdjustSettingsDlgActivity to its layout: the constructor looks up each required view by
 * id, stores it in the activity's fields, and gives the five clickable views listeners that
 * forward to the activity's onClick. unbind reverses this by nulling those fields and detaching
 * the listeners, and can succeed only once per binding. The one-argument constructor searches the
 * activity window's decor view.
 */
package com.smarthome.module.scenelamp.setting;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class AdjustSettingsDlgActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; its null value is how a second unbind is detected.
     */
    private AdjustSettingsDlgActivity boundActivity;
    /**
     * target through target5 keep the clickable views so unbind can remove their listeners; inside
     * the constructor the parameter named target is the activity, while this.target is the colour
     * button.
     */
    private View target;
    private View target2;
    private View target3;
    private View target4;
    private View target5;

    public AdjustSettingsDlgActivity_ViewBinding(AdjustSettingsDlgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AdjustSettingsDlgActivity_ViewBinding(final AdjustSettingsDlgActivity target, View source) {
        this.boundActivity = target;
        // The description string is used in ButterKnife's error when the id is missing from the
        // layout or the view has the wrong type.
        View view = Utils.findRequiredView(source, R.id.checktv_colour, "field 'mCheckTxtColour' and method 'onClick'");
        target.mCheckTxtColour = Utils.castView(view, R.id.checktv_colour, "field 'mCheckTxtColour'", CheckedTextView.class);
        this.target = view;
        // DebouncingOnClickListener suppresses a repeat click delivered right after a handled one,
        // so a quick double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.checktv_color_temp, "field 'mCheckTxtColorTemp' and method 'onClick'");
        target.mCheckTxtColorTemp = Utils.castView(view, R.id.checktv_color_temp, "field 'mCheckTxtColorTemp'", CheckedTextView.class);
        this.target2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The seek bars and the inner layout take no clicks, so they are stored in the fields with
        // no listener and no saved reference.
        target.mSeekBarColour = Utils.findRequiredViewAsType(source, R.id.seekbar_colour, "field 'mSeekBarColour'", SeekBar.class);
        target.mSeekBarColorTemp = Utils.findRequiredViewAsType(source, R.id.seekbar_color_temp, "field 'mSeekBarColorTemp'", SeekBar.class);
        target.mSeekBarLight = Utils.findRequiredViewAsType(source, R.id.seekbar_light, "field 'mSeekBarLight'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.layoutRoot, "field 'mLineLayout' and method 'onClick'");
        target.mLineLayout = Utils.castView(view, R.id.layoutRoot, "field 'mLineLayout'", LinearLayout.class);
        this.target3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLineLayoutAdjustSetting = Utils.findRequiredViewAsType(source, R.id.lineLayout_adjuest_setting, "field 'mLineLayoutAdjustSetting'", LinearLayout.class);
        // tv_cancel and tv_ok have no field in the activity; only their listeners are set, and
        // their views are kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        this.target4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        this.target5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Call at most once: a second call throws IllegalStateException because boundActivity is
     * already null.
     */
    public void unbind() {
        AdjustSettingsDlgActivity target = this.boundActivity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundActivity = null;
        target.mCheckTxtColour = null;
        target.mCheckTxtColorTemp = null;
        target.mSeekBarColour = null;
        target.mSeekBarColorTemp = null;
        target.mSeekBarLight = null;
        target.mLineLayout = null;
        target.mLineLayoutAdjustSetting = null;
        // Detaching the listeners drops the anonymous classes' references to the activity.
        this.target.setOnClickListener(null);
        this.target = null;
        this.target2.setOnClickListener(null);
        this.target2 = null;
        this.target3.setOnClickListener(null);
        this.target3 = null;
        this.target4.setOnClickListener(null);
        this.target4 = null;
        this.target5.setOnClickListener(null);
        this.target5 = null;
    }
}
