/*
 * Generated ButterKnife binding that fills the fragment's annotated view fields from an inflated
 * layout. The constructor looks up each id in source and casts it to the field's type. The quoted
 * field name only appears in the error thrown when a required view is missing or of the wrong
 * type. unbind nulls every field and drops the fragment reference so the views can be released.
 * The two lists must stay in step with the @BindView fields.
 */
package com.smarthome.module.linkcenter.module.envirsensor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.module.linkcenter.widget.SeekBarAddText;
import com.xm.xmsmarthome.R;

public class LinkageEventSetFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as spent.
   */
  private LinkageEventSetFragment fragment;

  public LinkageEventSetFragment_ViewBinding(LinkageEventSetFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.mTitleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'mTitleName'", TextView.class);
    fragment.mTxtMin = Utils.findRequiredViewAsType(source, R.id.txtMin, "field 'mTxtMin'", TextView.class);
    fragment.mTxtMax = Utils.findRequiredViewAsType(source, R.id.txtMax, "field 'mTxtMax'", TextView.class);
    fragment.mTxtMinValue = Utils.findRequiredViewAsType(source, R.id.txtMinValue, "field 'mTxtMinValue'", TextView.class);
    fragment.mTxtMaxValue = Utils.findRequiredViewAsType(source, R.id.txtMaxValue, "field 'mTxtMaxValue'", TextView.class);
    fragment.mTxtMinSeekBar = Utils.findRequiredViewAsType(source, R.id.txtMinSeekBar, "field 'mTxtMinSeekBar'", SeekBarAddText.class);
    fragment.mTxtMaxSeekBar = Utils.findRequiredViewAsType(source, R.id.txtMaxSeekBar, "field 'mTxtMaxSeekBar'", SeekBarAddText.class);
    fragment.mTxtFirst = Utils.findRequiredViewAsType(source, R.id.txtFirst, "field 'mTxtFirst'", TextView.class);
    fragment.mTxtSecond = Utils.findRequiredViewAsType(source, R.id.txtSecond, "field 'mTxtSecond'", TextView.class);
    fragment.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'mBtnOk'", Button.class);
    fragment.mLlMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'mLlMain'", RelativeLayout.class);
    fragment.mCheckTxtWater = Utils.findRequiredViewAsType(source, R.id.checkTxtWater, "field 'mCheckTxtWater'", CheckedTextView.class);
    fragment.mCheckTxtNoWater = Utils.findRequiredViewAsType(source, R.id.checkTxtNoWater, "field 'mCheckTxtNoWater'", CheckedTextView.class);
    fragment.mLlWater = Utils.findRequiredViewAsType(source, R.id.ll_water, "field 'mLlWater'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds fragment already null and throws instead of silently doing nothing.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    fragment.mTitleName = null;
    fragment.mTxtMin = null;
    fragment.mTxtMax = null;
    fragment.mTxtMinValue = null;
    fragment.mTxtMaxValue = null;
    fragment.mTxtMinSeekBar = null;
    fragment.mTxtMaxSeekBar = null;
    fragment.mTxtFirst = null;
    fragment.mTxtSecond = null;
    fragment.mBtnOk = null;
    fragment.mLlMain = null;
    fragment.mCheckTxtWater = null;
    fragment.mCheckTxtNoWater = null;
    fragment.mLlWater = null;
    // Cleared last, after the fields, because each assignment above still goes through this
    // reference.
    fragment = null;
  }
}
