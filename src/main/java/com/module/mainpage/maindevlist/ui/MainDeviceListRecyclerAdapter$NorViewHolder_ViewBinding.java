/*
 * Fills a single-device row holder with its logo, name, delete badge, online badge, logo container
 * and group marker, all looked up in the inflated row. unbind() clears the same six fields.
 * ButterKnife.bind in the holder's constructor reaches this class by name.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class MainDeviceListRecyclerAdapter$NorViewHolder_ViewBinding implements Unbinder {
    private MainDeviceListRecyclerAdapter.NorViewHolder target;

    public MainDeviceListRecyclerAdapter$NorViewHolder_ViewBinding(MainDeviceListRecyclerAdapter.NorViewHolder target, View source) {
        this.target = target;
        // The field name in the message string is what an exception reports if the view id is
        // missing or has another type.
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'imgLogo'", CheckedImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'txtName'", TextView.class);
        target.imgDel = Utils.findRequiredViewAsType(source, R.id.iv_dev_delete, "field 'imgDel'", ImageView.class);
        target.imgOnline = Utils.findRequiredViewAsType(source, R.id.iv_dev_online, "field 'imgOnline'", ImageView.class);
        target.relaLayoutLogo = Utils.findRequiredViewAsType(source, R.id.relaLayoutLogo, "field 'relaLayoutLogo'", RelativeLayout.class);
        // groupView is only needed as a plain View, so it is looked up without a type check.
        target.groupView = Utils.findRequiredView(source, R.id.view_group, "field 'groupView'");
    }

    @Override
    public void unbind() {
        MainDeviceListRecyclerAdapter.NorViewHolder target = this.target;
        // Clearing this.target before the fields makes any later unbind() call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLogo = null;
        target.txtName = null;
        target.imgDel = null;
        target.imgOnline = null;
        target.relaLayoutLogo = null;
        target.groupView = null;
    }
}
