/*
 * Connects LinkCenterMsgPushFragment to its layout. The constructor finds the required views by
 * id, stores them in the fragment's fields, and routes clicks on the two sound options, the title
 * back button and the OK button to the fragment's onClick through debouncing listeners. The
 * clicked views are kept so that unbind can detach their listeners and clear the fragment fields.
 * Each binding can be unbound only once.
 */
package com.smarthome.module.linkcenter.module.common.module.msgpush;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

/**
 * 类名：LinkCenterMsgPushFragment_ViewBinding
 * 用途：联动设备消息推送界面的监听
 */
public class LinkCenterMsgPushFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which is how a second unbind call is detected.
     */
    private LinkCenterMsgPushFragment target;

    /**
     * These views are held only so that unbind can remove their click listeners.
     */
    private View alarmView;
    private View buzzView;
    private View titleBtn1View;
    private View btnOkView;

    public LinkCenterMsgPushFragment_ViewBinding(final LinkCenterMsgPushFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the source view or the view has
        // another type; the quoted text names the field in that error.
        target.mEditTxtMsg = Utils.findRequiredViewAsType(source, R.id.editTxtMsg, "field 'mEditTxtMsg'", EditText.class);
        target.mTxtWordNum = Utils.findRequiredViewAsType(source, R.id.txtWordNum, "field 'mTxtWordNum'", TextView.class);


        // This view is both a bound field and a click source, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.checkedTxtAlarm, "field 'mCheckedTxtAlarm' and method 'onClick'");
        target.mCheckedTxtAlarm = Utils.castView(view, R.id.checkedTxtAlarm, "field 'mCheckedTxtAlarm'", CheckedTextView.class);
        alarmView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.checkedTxtBuzz, "field 'mCheckedTxtBuzz' and method 'onClick'");
        target.mCheckedTxtBuzz = Utils.castView(view, R.id.checkedTxtBuzz, "field 'mCheckedTxtBuzz'", CheckedTextView.class);
        buzzView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        // The back button is only a click source and has no field in the fragment.
        view = Utils.findRequiredView(source, R.id.title_btn1, "method 'onClick'");
        titleBtn1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LinkCenterMsgPushFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields lets the fragment release the old views once its view is gone.
        target.mEditTxtMsg = null;
        target.mTxtWordNum = null;
        target.mCheckedTxtAlarm = null;
        target.mCheckedTxtBuzz = null;

        alarmView.setOnClickListener(null);
        alarmView = null;
        buzzView.setOnClickListener(null);
        buzzView = null;
        titleBtn1View.setOnClickListener(null);
        titleBtn1View = null;
        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
