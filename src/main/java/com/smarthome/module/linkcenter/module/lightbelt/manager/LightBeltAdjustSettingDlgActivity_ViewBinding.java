/*
 * Connects the dialog activity's annotated fields and click handler to its layout;
 * ButterKnife.bind(this) in the activity reaches this class by its name. The constructor looks up
 * each required view by id and casts it into the matching field. For the five clickable views, it
 * installs a listener that forwards to the activity's onClick and keeps the view so unbind can
 * detach that listener. unbind may run only once, after which the activity's view fields are null.
 */
package com.smarthome.module.linkcenter.module.lightbelt.manager;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class LightBeltAdjustSettingDlgActivity_ViewBinding implements Unbinder {
  private LightBeltAdjustSettingDlgActivity target;

  private View viewColour;

  private View viewColorTemp;

  private View viewRoot;

  private View viewCancel;

  private View viewOk;

  public LightBeltAdjustSettingDlgActivity_ViewBinding(LightBeltAdjustSettingDlgActivity target) {
    // The single-argument form binds against the window's decor view, so setContentView must
    // already have run, as it does in the activity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public LightBeltAdjustSettingDlgActivity_ViewBinding(final LightBeltAdjustSettingDlgActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.checktv_colour, "field 'mCheckTxtColour' and method 'onClick'");
    target.mCheckTxtColour = Utils.castView(view, R.id.checktv_colour, "field 'mCheckTxtColour'", CheckedTextView.class);
    viewColour = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checktv_color_temp, "field 'mCheckTxtColorTemp' and method 'onClick'");
    target.mCheckTxtColorTemp = Utils.castView(view, R.id.checktv_color_temp, "field 'mCheckTxtColorTemp'", CheckedTextView.class);
    viewColorTemp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The seek bars get no listener; the activity reads their progress directly.
    target.mSeekBarColour = Utils.findRequiredViewAsType(source, R.id.seekbar_colour, "field 'mSeekBarColour'", SeekBar.class);
    target.mSeekBarColorTemp = Utils.findRequiredViewAsType(source, R.id.seekbar_color_temp, "field 'mSeekBarColorTemp'", SeekBar.class);
    target.mSeekBarLight = Utils.findRequiredViewAsType(source, R.id.seekbar_light, "field 'mSeekBarLight'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.layoutRoot, "field 'mLineLayout' and method 'onClick'");
    target.mLineLayout = Utils.castView(view, R.id.layoutRoot, "field 'mLineLayout'", LinearLayout.class);
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLineLayoutAdjustSetting = Utils.findRequiredViewAsType(source, R.id.lineLayout_adjuest_setting, "field 'mLineLayoutAdjustSetting'", LinearLayout.class);
    // Cancel and OK fill no field, so only the view is kept, for detaching its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LightBeltAdjustSettingDlgActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckTxtColour = null;
    target.mCheckTxtColorTemp = null;
    target.mSeekBarColour = null;
    target.mSeekBarColorTemp = null;
    target.mSeekBarLight = null;
    target.mLineLayout = null;
    target.mLineLayoutAdjustSetting = null;

    // Detaching each listener drops the reference to the activity that the view was holding.
    viewColour.setOnClickListener(null);
    viewColour = null;
    viewColorTemp.setOnClickListener(null);
    viewColorTemp = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
