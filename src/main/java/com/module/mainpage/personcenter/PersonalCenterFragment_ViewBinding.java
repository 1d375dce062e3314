package com.module.mainpage.personcenter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.smarthome.widget.bindview.DevSetItem;
import com.xm.xmsmarthome.R;

/**
 * ButterKnife binding for PersonalCenterFragment. Each field is assigned from source by its layout
 * id, its field name and its expected view class. Field names must match the fragment's
 * declarations. Note that mDlBindViewingMobile binds to id dlBindingMobile.
 */
public class PersonalCenterFragment_ViewBinding implements Unbinder {
    private PersonalCenterFragment target;

    public PersonalCenterFragment_ViewBinding(PersonalCenterFragment target, View source) {
        // target is kept as the object whose fields receive the views.
        this.target = target;

        target.mUserName = Utils.ʻ(source, R.id.tv_login_name, "field 'mUserName'", TextView.class);
        target.mModifyPwd = Utils.ʻ(source, R.id.tv_modify_pwd, "field 'mModifyPwd'", TextView.class);
        target.mExitLogin = Utils.ʻ(source, R.id.txt_exitlogin, "field 'mExitLogin'", TextView.class);
        target.mLlLoginHead = Utils.ʻ(source, R.id.llLoginHead, "field 'mLlLoginHead'", LinearLayout.class);
        target.mBtnNoLogin = Utils.ʻ(source, R.id.btnNoLogin, "field 'mBtnNoLogin'", Button.class);
        target.mLlNoLogin = Utils.ʻ(source, R.id.llNoLogin, "field 'mLlNoLogin'", LinearLayout.class);
        target.mLlPersonalHead = Utils.ʻ(source, R.id.llPersonalHead, "field 'mLlPersonalHead'", LinearLayout.class);
        target.mDlShoppingMall = Utils.ʻ(source, R.id.dlShoppingMall, "field 'mDlShoppingMall'", DevSetItem.class);
        target.mDlVideoSquare = Utils.ʻ(source, R.id.dlVideoSquare, "field 'mDlVideoSquare'", DevSetItem.class);
        target.mDlMyUpload = Utils.ʻ(source, R.id.dlMyUpload, "field 'mDlMyUpload'", DevSetItem.class);
        target.mDlMyAlbum = Utils.ʻ(source, R.id.dlMyAlbum, "field 'mDlMyAlbum'", DevSetItem.class);
        target.mDlFirmwareDownload = Utils.ʻ(source, R.id.dlFirmwareDownload, "field 'mDlFirmwareDownload'", DevSetItem.class);
        target.mDlSetting = Utils.ʻ(source, R.id.dlSetting, "field 'mDlSetting'", DevSetItem.class);
        target.mDlBindViewingMobile = Utils.ʻ(source, R.id.dlBindingMobile, "field 'mDlBindViewingMobile'", DevSetItem.class);
        target.mDlHelp = Utils.ʻ(source, R.id.dlHelp, "field 'mDlHelp'", DevSetItem.class);
        target.mDlAbout = Utils.ʻ(source, R.id.dlAbout, "field 'mDlAbout'", DevSetItem.class);
    }
}
