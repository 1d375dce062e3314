/*
 * Stores the six views of the exact match screen, the picture, name and info texts and the send,
 * next and OK buttons, into ExactlyMatchActivity's fields by id, and nulls them all on unbind.
 */
package com.smarthome.module.linkcenter.module.infrared.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xm.xmsmarthome.R;

public class ExactlyMatchActivity_ViewBinding implements Unbinder {
    private ExactlyMatchActivity target;

    public ExactlyMatchActivity_ViewBinding(ExactlyMatchActivity target) {
        // Without an explicit root, lookups search the whole window from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public ExactlyMatchActivity_ViewBinding(ExactlyMatchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view is not the named class,
        // putting the quoted field name in the message.
        target.mDevice_iv = Utils.findRequiredViewAsType(source, R.id.device_iv, "field 'mDevice_iv'", ImageView.class);
        target.mDevice_Name_tv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'mDevice_Name_tv'", TextView.class);
        target.mMatchInfo_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'mMatchInfo_tv'", TextView.class);
        target.mSender_btn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'mSender_btn'", Button.class);
        target.mNext_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNext_btn'", Button.class);
        target.mOk_btn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOk_btn'", Button.class);
    }

    @Override
    public void unbind() {
        ExactlyMatchActivity target = this.target;
        // Target is cleared before the fields so a repeated unbind throws rather than touching a
        // released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDevice_iv = null;
        target.mDevice_Name_tv = null;
        target.mMatchInfo_tv = null;
        target.mSender_btn = null;
        target.mNext_btn = null;
        target.mOk_btn = null;
    }
}
