/*
 * Binds the nine views of a three-button row holder: three checkable buttons, the name, delete and
 * online badges, two layout containers and a group marker. The constructor resolves each one from
 * the row's view tree and writes it into the holder. unbind() releases them in the same order.
 * ButterKnife.bind in the holder's constructor reaches this class through the holder's class name.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.xm.xmsmarthome.R;

public class MainDeviceListRecyclerAdapter$ThreeBtnViewHolder_ViewBinding implements Unbinder {
    private MainDeviceListRecyclerAdapter.ThreeBtnViewHolder target;

    public MainDeviceListRecyclerAdapter$ThreeBtnViewHolder_ViewBinding(MainDeviceListRecyclerAdapter.ThreeBtnViewHolder target, View source) {
        this.target = target;
        // The three buttons are looked up as CheckedTextView; a view of another type under these
        // ids makes binding throw.
        target.checkTxtLeft = Utils.findRequiredViewAsType(source, R.id.checkTxtLeft, "field 'checkTxtLeft'", CheckedTextView.class);
        target.checkTxtMiddle = Utils.findRequiredViewAsType(source, R.id.checkTxtMiddle, "field 'checkTxtMiddle'", CheckedTextView.class);
        target.checkTxtRight = Utils.findRequiredViewAsType(source, R.id.checkTxtRight, "field 'checkTxtRight'", CheckedTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'txtName'", TextView.class);
        target.imgDel = Utils.findRequiredViewAsType(source, R.id.iv_dev_delete, "field 'imgDel'", ImageView.class);
        target.imgOnline = Utils.findRequiredViewAsType(source, R.id.iv_dev_online, "field 'imgOnline'", ImageView.class);
        target.relaLayoutLogo = Utils.findRequiredViewAsType(source, R.id.relaLayoutLogo, "field 'relaLayoutLogo'", RelativeLayout.class);
        // relativeLayoutAll is the container the adapter hides when the row shows its group
        // marker, so it must be present as a RelativeLayout.
        target.relativeLayoutAll = Utils.findRequiredViewAsType(source, R.id.relaLayout_all, "field 'relativeLayoutAll'", RelativeLayout.class);
        // Checked only for presence, not type, since the adapter just toggles its visibility.
        target.groupView = Utils.findRequiredView(source, R.id.view_group, "field 'groupView'");
    }

    @Override
    public void unbind() {
        MainDeviceListRecyclerAdapter.ThreeBtnViewHolder target = this.target;
        // Guards against a double unbind; the spent binding has no target left.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkTxtLeft = null;
        target.checkTxtMiddle = null;
        target.checkTxtRight = null;
        target.txtName = null;
        target.imgDel = null;
        target.imgOnline = null;
        target.relaLayoutLogo = null;
        target.relativeLayoutAll = null;
        target.groupView = null;
    }
}
