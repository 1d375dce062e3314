/*
 * Looks up the four child views of a plain folder grid cell by resource id and stores them in the
 * holder's fields; unbind clears the same fields. Each lookup uses ButterKnife's required-view
 * helper, which throws when the id is absent from the inflated layout or the view has another
 * class, naming the field in the message.
 */
package com.module.mainpage.maindevlist.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.CheckedImageView;
import com.xm.xmsmarthome.R;

public class CustomFolderGridViewAdapter$NorViewHolder_ViewBinding implements Unbinder {
    private CustomFolderGridViewAdapter.NorViewHolder target;

    public CustomFolderGridViewAdapter$NorViewHolder_ViewBinding(CustomFolderGridViewAdapter.NorViewHolder target, View source) {
        this.target = target;
        target.mCiSubDevLogo = Utils.findRequiredViewAsType(source, R.id.ciSubDevLogo, "field 'mCiSubDevLogo'", CheckedImageView.class);
        target.mTxtSubDevName = Utils.findRequiredViewAsType(source, R.id.txtSubDevName, "field 'mTxtSubDevName'", TextView.class);
        target.mIvSubDevOnline = Utils.findRequiredViewAsType(source, R.id.ivSubDevOnline, "field 'mIvSubDevOnline'", ImageView.class);
        target.mIvSubDevDelete = Utils.findRequiredViewAsType(source, R.id.ivSubDevDelete, "field 'mIvSubDevDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        CustomFolderGridViewAdapter.NorViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again
        // on a holder already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCiSubDevLogo = null;
        target.mTxtSubDevName = null;
        target.mIvSubDevOnline = null;
        target.mIvSubDevDelete = null;
    }
}
