/*
 * Wires the views of one folder-group row holder. The constructor looks up the holder's title
 * text, four corner logo images and the enclosing grid in the row's view tree, and stores each one
 * in the matching holder field. unbind() later sets those fields back to null. The holder's
 * constructor calls ButterKnife.bind, which finds this class by the holder's class name, so the
 * two names must stay in step.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

/**
 * Holds the holder only between construction and unbind; null afterwards marks the binding as
 * spent.
 */
public class MainDeviceListRecyclerAdapter$FolderGroupViewHolder_ViewBinding implements Unbinder {
    private MainDeviceListRecyclerAdapter.FolderGroupViewHolder target;

    public MainDeviceListRecyclerAdapter$FolderGroupViewHolder_ViewBinding(MainDeviceListRecyclerAdapter.FolderGroupViewHolder target, View source) {
        this.target = target;
        // Each lookup fails with an exception if the id is missing from source, so the layout must
        // contain all six views.
        target.mTxtFolderName = Utils.findRequiredViewAsType(source, R.id.txtFolderName, "field 'mTxtFolderName'", TextView.class);
        target.mCiUpLeftLogo = Utils.findRequiredViewAsType(source, R.id.ciUpLeftLogo, "field 'mCiUpLeftLogo'", CheckedImageView.class);
        target.mCiUpRightLogo = Utils.findRequiredViewAsType(source, R.id.ciUpRightLogo, "field 'mCiUpRightLogo'", CheckedImageView.class);
        target.mCiDownLeftLogo = Utils.findRequiredViewAsType(source, R.id.ciDownLeftLogo, "field 'mCiDownLeftLogo'", CheckedImageView.class);
        target.mCiDownRightLogo = Utils.findRequiredViewAsType(source, R.id.ciDownRightLogo, "field 'mCiDownRightLogo'", CheckedImageView.class);
        target.mGlGroup = Utils.findRequiredViewAsType(source, R.id.glGroup, "field 'mGlGroup'", GridLayout.class);
    }

    @Override
    public void unbind() {
        MainDeviceListRecyclerAdapter.FolderGroupViewHolder target = this.target;
        // A second unbind() call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTxtFolderName = null;
        target.mCiUpLeftLogo = null;
        target.mCiUpRightLogo = null;
        target.mCiDownLeftLogo = null;
        target.mCiDownRightLogo = null;
        target.mGlGroup = null;
    }
}
