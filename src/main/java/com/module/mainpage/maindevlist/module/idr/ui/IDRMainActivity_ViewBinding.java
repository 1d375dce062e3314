/*
 * Connects IDRMainActivity's view fields to views in its layout and routes their clicks to the
 * activity's handler methods, then undoes all of it in unbind. The constructor looks up each id
 * under a root view, casts it to the field's type and stores it on the activity. For clickable
 * views it also keeps the view in a private field here and attaches a debouncing listener. unbind
 * clears the activity fields, detaches every listener and drops the kept views, and a second call
 * throws IllegalStateException.
 */
package com.module.mainpage.maindevlist.module.idr.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mobile.myeye.widget.MyThreeCheckBtn;
import com.mobile.myeye.widget.RingProgressView;
import com.mobile.myeye.widget.RotateLoadingProgress;
import com.xm.xmsmarthome.R;

public class IDRMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; it is null once unbind has run, which is how a repeated unbind
   * is detected.
   */
  private IDRMainActivity target;

  /**
   * Each view* field keeps a clickable view so unbind can detach its listener; viewTitleBtn5 is
   * the only reference kept to title_btn5, which has no activity field.
   */
  private View viewImgTopMenuBack;

  private View viewImgChangeScreenMode;

  private View viewImgVoice;

  private View viewImgCapture;

  private View viewImgPlay;

  private View viewRingProgressRecord;

  private View viewImgStreamBg;

  private View viewTxtStream;

  private View viewImgTurnRecord;

  private View viewImgTurnDevCapture;

  private View viewTitleBtn5;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  public IDRMainActivity_ViewBinding(IDRMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IDRMainActivity_ViewBinding(final IDRMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field when the id is absent or the
    // view has another type, so a layout lacking any of these views fails at bind time.
    target.mRelaLayoutPlayPart = Utils.findRequiredViewAsType(source, R.id.relaLayoutPlayPart, "field 'mRelaLayoutPlayPart'", RelativeLayout.class);
    target.mFrameLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.frameLayoutPlayer, "field 'mFrameLayoutPlayer'", FrameLayout.class);
    target.mRelaLayoutTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mRelaLayoutTitle'", RelativeLayout.class);
    target.mRelaLayoutTopMenu = Utils.findRequiredViewAsType(source, R.id.relaLayoutTopMenu, "field 'mRelaLayoutTopMenu'", RelativeLayout.class);
    // Finding and casting in two steps keeps the raw View for the listener and the typed reference
    // for the field; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.imgTopMenuBack, "field 'mImgTopMenuBack' and method 'onClick'");
    target.mImgTopMenuBack = Utils.castView(view, R.id.imgTopMenuBack, "field 'mImgTopMenuBack'", ImageView.class);
    viewImgTopMenuBack = view;
    // The debouncing listener suppresses a rapid second click, so a double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTxtTopMenuTitle = Utils.findRequiredViewAsType(source, R.id.txtTopMenuTitle, "field 'mTxtTopMenuTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgChangeScreenMode, "field 'mImgChangeScreenMode' and method 'clickChangeScreenMode'");
    target.mImgChangeScreenMode = Utils.castView(view, R.id.imgChangeScreenMode, "field 'mImgChangeScreenMode'", ImageView.class);
    viewImgChangeScreenMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChangeScreenMode(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_voice, "field 'mImgVoice' and method 'clickVoice'");
    target.mImgVoice = Utils.castView(view, R.id.media_control_voice, "field 'mImgVoice'", ImageButton.class);
    viewImgVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoice(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_capture, "field 'mImgCapture' and method 'clickCapture'");
    target.mImgCapture = Utils.castView(view, R.id.media_control_capture, "field 'mImgCapture'", ImageButton.class);
    viewImgCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCapture(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_play, "field 'mImgPlay' and method 'clickPlay'");
    target.mImgPlay = Utils.castView(view, R.id.media_control_play, "field 'mImgPlay'", ImageButton.class);
    viewImgPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlay(p0);
      }
    });
    // The record control is a RingProgressView rather than a button, yet is made clickable the
    // same way.
    view = Utils.findRequiredView(source, R.id.media_control_record, "field 'mRingProgressRecord' and method 'clickRecord'");
    target.mRingProgressRecord = Utils.castView(view, R.id.media_control_record, "field 'mRingProgressRecord'", RingProgressView.class);
    viewRingProgressRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecord(p0);
      }
    });
    // mSelStreamBtn is bound without a listener; stream clicks come from the two views below.
    target.mSelStreamBtn = Utils.findRequiredViewAsType(source, R.id.wnds_change_stream_btn, "field 'mSelStreamBtn'", MyThreeCheckBtn.class);
    view = Utils.findRequiredView(source, R.id.media_control_other, "field 'mImgStreamBg' and method 'clickStream'");
    target.mImgStreamBg = Utils.castView(view, R.id.media_control_other, "field 'mImgStreamBg'", ImageButton.class);
    viewImgStreamBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStream(p0);
      }
    });
    // The stream background and its text label both route to clickStream, so a tap on either does
    // the same thing.
    view = Utils.findRequiredView(source, R.id.media_contorl_other_text, "field 'mTxtStream' and method 'clickStream'");
    target.mTxtStream = Utils.castView(view, R.id.media_contorl_other_text, "field 'mTxtStream'", TextView.class);
    viewTxtStream = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStream(p0);
      }
    });
    // imgTopMenuBack, imgTurnRecord, imgTurnDevCapture and title_btn5 all share onClick, which has
    // to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.imgTurnRecord, "field 'mImgTurnRecord' and method 'onClick'");
    target.mImgTurnRecord = Utils.castView(view, R.id.imgTurnRecord, "field 'mImgTurnRecord'", ImageView.class);
    viewImgTurnRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mImgTalk is bound without a click listener here.
    target.mImgTalk = Utils.findRequiredViewAsType(source, R.id.imgTalk, "field 'mImgTalk'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.imgTurnDevCapture, "field 'mImgTurnDevCapture' and method 'onClick'");
    target.mImgTurnDevCapture = Utils.castView(view, R.id.imgTurnDevCapture, "field 'mImgTurnDevCapture'", ImageView.class);
    viewImgTurnDevCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRotateProgress = Utils.findRequiredViewAsType(source, R.id.rotateProgress, "field 'mRotateProgress'", RotateLoadingProgress.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'mTxtProgress'", TextView.class);
    target.mFrameLayoutProgress = Utils.findRequiredViewAsType(source, R.id.frameLayoutProgress, "field 'mFrameLayoutProgress'", FrameLayout.class);
    // title_btn5 is looked up only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.title_btn5, "method 'onClick'");
    viewTitleBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IDRMainActivity target = this.target;
    // A second unbind finds target null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest of the cleanup marks this binding as spent.
    this.target = null;

    target.mRelaLayoutPlayPart = null;
    target.mFrameLayoutPlayer = null;
    target.mRelaLayoutTitle = null;
    target.mRelaLayoutTopMenu = null;
    target.mImgTopMenuBack = null;
    target.mTxtTopMenuTitle = null;
    target.mImgChangeScreenMode = null;
    target.mImgVoice = null;
    target.mImgCapture = null;
    target.mImgPlay = null;
    target.mRingProgressRecord = null;
    target.mSelStreamBtn = null;
    target.mImgStreamBg = null;
    target.mTxtStream = null;
    target.mImgTurnRecord = null;
    target.mImgTalk = null;
    target.mImgTurnDevCapture = null;
    target.mRotateProgress = null;
    target.mTxtProgress = null;
    target.mFrameLayoutProgress = null;

    // Detaching the listeners removes the path from each view back to the activity through the
    // listener objects.
    viewImgTopMenuBack.setOnClickListener(null);
    viewImgTopMenuBack = null;
    viewImgChangeScreenMode.setOnClickListener(null);
    viewImgChangeScreenMode = null;
    viewImgVoice.setOnClickListener(null);
    viewImgVoice = null;
    viewImgCapture.setOnClickListener(null);
    viewImgCapture = null;
    viewImgPlay.setOnClickListener(null);
    viewImgPlay = null;
    viewRingProgressRecord.setOnClickListener(null);
    viewRingProgressRecord = null;
    viewImgStreamBg.setOnClickListener(null);
    viewImgStreamBg = null;
    viewTxtStream.setOnClickListener(null);
    viewTxtStream = null;
    viewImgTurnRecord.setOnClickListener(null);
    viewImgTurnRecord = null;
    viewImgTurnDevCapture.setOnClickListener(null);
    viewImgTurnDevCapture = null;
    viewTitleBtn5.setOnClickListener(null);
    viewTitleBtn5 = null;
  }
}
