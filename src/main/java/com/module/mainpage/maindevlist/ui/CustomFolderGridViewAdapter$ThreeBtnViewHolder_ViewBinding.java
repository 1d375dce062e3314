/*
 * Puts the seven views of a three-button grid cell into the holder: three checkable buttons, the
 * name label, the delete and online icons, and the logo container; unbind sets them back to null.
 * Every lookup throws if the layout lacks the id or the view is not of the stated class, so the
 * layout and the holder's field types must change together.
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

public class CustomFolderGridViewAdapter$ThreeBtnViewHolder_ViewBinding implements Unbinder {
    private CustomFolderGridViewAdapter.ThreeBtnViewHolder target;

    public CustomFolderGridViewAdapter$ThreeBtnViewHolder_ViewBinding(CustomFolderGridViewAdapter.ThreeBtnViewHolder target, View source) {
        this.target = target;
        target.checkTxtLeft = Utils.findRequiredViewAsType(source, R.id.checkTxtLeft, "field 'checkTxtLeft'", CheckedTextView.class);
        target.checkTxtMiddle = Utils.findRequiredViewAsType(source, R.id.checkTxtMiddle, "field 'checkTxtMiddle'", CheckedTextView.class);
        target.checkTxtRight = Utils.findRequiredViewAsType(source, R.id.checkTxtRight, "field 'checkTxtRight'", CheckedTextView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.tv_light_name, "field 'txtName'", TextView.class);
        target.imgDel = Utils.findRequiredViewAsType(source, R.id.iv_dev_delete, "field 'imgDel'", ImageView.class);
        target.imgOnline = Utils.findRequiredViewAsType(source, R.id.iv_dev_online, "field 'imgOnline'", ImageView.class);
        // relaLayoutLogo is the view the adapter hands out as this cell's logo and listens on for
        // a long-press delete.
        target.relaLayoutLogo = Utils.findRequiredViewAsType(source, R.id.relaLayoutLogo, "field 'relaLayoutLogo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CustomFolderGridViewAdapter.ThreeBtnViewHolder target = this.target;
        // Since target is nulled first, calling unbind twice fails fast on the second call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkTxtLeft = null;
        target.checkTxtMiddle = null;
        target.checkTxtRight = null;
        target.txtName = null;
        target.imgDel = null;
        target.imgOnline = null;
        target.relaLayoutLogo = null;
    }
}
