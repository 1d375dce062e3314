/*
 * A ButterKnife binding class. Its constructor finds each view by id in the source view and stores
 * it in the matching package-private field of PersonalCenterFragment, and unbind sets those fields
 * and the stored target back to null. A single instance can be unbound only once.
 */
package com.module.mainpage.personcenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
    /**
     * This holds a value only between construction and unbind, and null marks bindings that are
     * already cleared.
     */
    private PersonalCenterFragment target;

    public PersonalCenterFragment_ViewBinding(PersonalCenterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing or the view has a
        // different type, and the quoted field description goes into that error message.
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'mUserName'", TextView.class);
        target.mModifyPwd = Utils.findRequiredViewAsType(source, R.id.tv_modify_pwd, "field 'mModifyPwd'", TextView.class);
        target.mExitLogin = Utils.findRequiredViewAsType(source, R.id.txt_exitlogin, "field 'mExitLogin'", TextView.class);
        target.mLlLoginHead = Utils.findRequiredViewAsType(source, R.id.llLoginHead, "field 'mLlLoginHead'", LinearLayout.class);
        target.mBtnNoLogin = Utils.findRequiredViewAsType(source, R.id.btnNoLogin, "field 'mBtnNoLogin'", Button.class);
        target.mLlNoLogin = Utils.findRequiredViewAsType(source, R.id.llNoLogin, "field 'mLlNoLogin'", LinearLayout.class);
        // mLlPersonalHead is bound even though the fragment registers no listener on it.
        target.mLlPersonalHead = Utils.findRequiredViewAsType(source, R.id.llPersonalHead, "field 'mLlPersonalHead'", LinearLayout.class);
        target.mDlShoppingMall = Utils.findRequiredViewAsType(source, R.id.dlShoppingMall, "field 'mDlShoppingMall'", DevSetItem.class);
        target.mDlVideoSquare = Utils.findRequiredViewAsType(source, R.id.dlVideoSquare, "field 'mDlVideoSquare'", DevSetItem.class);
        target.mDlMyUpload = Utils.findRequiredViewAsType(source, R.id.dlMyUpload, "field 'mDlMyUpload'", DevSetItem.class);
        target.mDlMyAlbum = Utils.findRequiredViewAsType(source, R.id.dlMyAlbum, "field 'mDlMyAlbum'", DevSetItem.class);
        target.mDlFirmwareDownload = Utils.findRequiredViewAsType(source, R.id.dlFirmwareDownload, "field 'mDlFirmwareDownload'", DevSetItem.class);
        target.mDlSetting = Utils.findRequiredViewAsType(source, R.id.dlSetting, "field 'mDlSetting'", DevSetItem.class);
        // The dlBindingMobile id is stored in the field named mDlBindViewingMobile, which is the
        // name onViewClicked and OnFunSDKResult use.
        target.mDlBindViewingMobile = Utils.findRequiredViewAsType(source, R.id.dlBindingMobile, "field 'mDlBindViewingMobile'", DevSetItem.class);
        target.mDlHelp = Utils.findRequiredViewAsType(source, R.id.dlHelp, "field 'mDlHelp'", DevSetItem.class);
        target.mDlAbout = Utils.findRequiredViewAsType(source, R.id.dlAbout, "field 'mDlAbout'", DevSetItem.class);
    }

    @Override
    public void unbind() {
        PersonalCenterFragment target = this.target;
        // A second call to unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind fails at the check above.
        this.target = null;

        // After this point the fragment's view fields are null, and any code that touches them has
        // to run before unbind.
        target.mUserName = null;
        target.mModifyPwd = null;
        target.mExitLogin = null;
        target.mLlLoginHead = null;
        target.mBtnNoLogin = null;
        target.mLlNoLogin = null;
        target.mLlPersonalHead = null;
        target.mDlShoppingMall = null;
        target.mDlVideoSquare = null;
        target.mDlMyUpload = null;
        target.mDlMyAlbum = null;
        target.mDlFirmwareDownload = null;
        target.mDlSetting = null;
        target.mDlBindViewingMobile = null;
        target.mDlHelp = null;
        target.mDlAbout = null;
    }
}
