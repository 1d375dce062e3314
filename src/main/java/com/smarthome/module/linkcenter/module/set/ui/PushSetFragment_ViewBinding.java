/*
 * Binds PushSetFragment's three view fields to views found by id in the given root view and clears
 * them on unbind. The constructor fails through Utils.findRequiredViewAsType if a view is missing
 * or of another type, naming the field in the message. unbind clears target first, so a second
 * call returns at once.
 */
package com.smarthome.module.linkcenter.module.set.ui;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class PushSetFragment_ViewBinding implements Unbinder {
    private PushSetFragment target;

    public PushSetFragment_ViewBinding(PushSetFragment target, View source) {
        this.target = target;

        target.mMsgPushSetItem = Utils.findRequiredViewAsType(source, R.id.msgPushSetItem, "field 'mMsgPushSetItem'", DevSetItem.class);
        target.mCheckedTxtCh = Utils.findRequiredViewAsType(source, R.id.checkedTxtCh, "field 'mCheckedTxtCh'", CheckedTextView.class);
        target.mCheckedTxtEn = Utils.findRequiredViewAsType(source, R.id.checkedTxtEn, "field 'mCheckedTxtEn'", CheckedTextView.class);
    }

    @Override
    public void unbind() {
        PushSetFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.mMsgPushSetItem = null;
        target.mCheckedTxtCh = null;
        target.mCheckedTxtEn = null;
    }

}
