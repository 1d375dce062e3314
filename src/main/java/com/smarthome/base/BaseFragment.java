/*
 * Base for fragments. onAttach keeps the host activity, and onCreateView builds the layout through
 * createFragmentView, translates it and makes the root consume touches. The resume and destroy
 * callbacks forward to an optional presenter. Progress and toast helpers act on the shared
 * ProgressHelper and the host activity, and title helpers act on mLayout, so they need the
 * fragment attached and onCreateView to have run. Clicks pass through onClick, which toggles
 * ImageStateTag images before handing the view id to onViewClicked, and hide and hideFragment take
 * fragments off screen with animated transactions from startTransaction.
 */
package com.smarthome.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.base.FragmentCallback;
import com.mobile.myeye.utils.TitleBarUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.ImageStateTag;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public abstract class BaseFragment<T extends BaseFragmentPresenter> extends android.support.v4.app.Fragment implements View.OnClickListener, IFunSDKResult, FragmentCallback {

    protected Activity activity;

    /**
     * Static, so it is shared by all fragments and holds the simple name of whichever fragment
     * attached last.
     */
    protected static String TAG;
    /**
     * FunSDK回调结果的User
     */
    private int sdkUserId = -1;

    public T presenter ;
    protected View mLayout;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        TAG = getClass().getSimpleName();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayout = createFragmentView(inflater, container, savedInstanceState);
        // Every view creation makes the shared wait dialog cancelable again, overriding a
        // setCancelable(false) left by an earlier screen.
        ProgressHelper.setCancelable(true);

        ViewTranslator.translateViewGroup((ViewGroup) mLayout);
        // The root listener lets subclasses intercept touches by overriding handleTouch.
        mLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
        return mLayout;
    }

    /**
     * Returning true consumes every touch on the root, so touches on empty areas do not fall
     * through to views behind this fragment.
     */
    protected boolean handleTouch(View view, MotionEvent event) {
        return true ;
    }

    protected void finish() {
        // Guards against a detached fragment, where getActivity() is null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void showShortToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message, int length) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, length).show();
        }
    }

    public void onSdkMessage(Message msg, MsgContent ex, boolean ret) {
        ProgressHelper.showError(msg.what, msg.arg1, ex.str, ret);
    }

    public void showWaitDialog() {
        ProgressHelper.show();
    }

    public void showProgress(String text) {
        ProgressHelper.setText(text);
        ProgressHelper.show();
    }

    /**
     * Text and cancelable flag are set before show, so the dialog appears already configured.
     */
    public void showProgress(String text, boolean enableCancle) {
        ProgressHelper.setText(text);
        ProgressHelper.setCancelable(enableCancle);
        ProgressHelper.show();
    }

    public void hideWaitDialog() {
        ProgressHelper.dismiss();
    }

    protected void setTitle(CharSequence title) {
        ((TextView) mLayout.findViewById(R.id.title_name)).setText(title);
    }

    protected void setTitle(View view, CharSequence title) {
        ((TextView) view.findViewById(R.id.title_name)).setText(title);
    }
    @Override
    public void onResume() {
        // ProgressHelper is attached to the host before the presenter resumes.
        ProgressHelper.attach(getActivity());
        if (presenter != null) {
            presenter.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        ProgressHelper.detach(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        FunSDK.UnRegUser(sdkUserId);
        if (presenter != null){
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }

    @Override
    public void onClick(View view) {
        // Image views whose tag is an ImageStateTag flip their state first; every click, tagged or
        // not, then reaches onViewClicked with the view id.
        if (view instanceof ImageView) {
            Object tag = view.getTag();
            if (tag != null && tag instanceof ImageStateTag) {
                ((ImageStateTag) tag).toggle((ImageView) view);
            }
        }
        onViewClicked(view.getId());
    }


    /*================= 标题栏风格快捷设置 ======================== */

    /**
     * 设置标题栏左按钮样式
     *
     * @param enable   true时设置左按钮
     * @param styleIdx 0~3为预设样式，其他值作为左按钮图片资源id
     */
    protected void setTitleLeftButton(boolean enable, int styleIdx) {
        if (enable) {
            // Same scheme as the activity version, but style 3 uses back_theme_sel and the style
            // is applied to mLayout. Example: styleIdx 2 sets the white arrow and applies title
            // style 2; any value outside 0 to 3 is set directly as the image resource with no
            // style.
            switch (styleIdx) {
                case 0:
                    ((ImageButton) mLayout.findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_white_sel);
                    TitleBarUtils.applyTitleStyleWithRight(getActivity(), mLayout, styleIdx);
                    break;
                case 1:
                    ((ImageButton) mLayout.findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_dark_gray_sel);
                    TitleBarUtils.applyTitleStyleWithRight(getActivity(), mLayout, styleIdx);
                    break;
                case 2:
                    ((ImageButton) mLayout.findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_white_sel);
                    TitleBarUtils.applyTitleStyleWithRight(getActivity(), mLayout, styleIdx);
                    break;
                case 3:
                    ((ImageButton) mLayout.findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_theme_sel);
                    TitleBarUtils.applyTitleStyleWithRight(getActivity(), mLayout, styleIdx);
                    break;
                default:
                    ((ImageButton) mLayout.findViewById(R.id.title_btn1)).setImageResource(styleIdx);
                    break;
            }
            mLayout.findViewById(R.id.title_btn1).setOnClickListener(this);
        }
    }

    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        // Assumes the fragment is attached; getActivity() is not checked here or in
        // startTransaction.
        return getActivity().getSupportFragmentManager();
    }

    public android.support.v4.app.FragmentTransaction startTransaction() {
        // Sets enter, exit, pop-enter and pop-exit animations, so back-stack pops animate as well.
        return getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out,
                R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 检查空，为空时关闭等待框并显示一个toast
     *
     * @param result
     */
    protected boolean checkNotNull(Object result) {
        // Example: a null response dismisses the wait dialog, shows the fixed data-error toast and
        // returns false, so callers can return early.
        if (result == null) {
            hideWaitDialog();
            showShortToast("很抱歉，数据异常");
            return false;
        } else {
            return true;
        }
    }

    public boolean hideIfVisible() {
        // Returns true only when the fragment was visible and a hide transaction was committed.
        if (this.isVisible()) {
            hide();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 隐藏其他fragment, 若隐藏成功则返回成功，否则返回false
     * @param otherFragment
     * @return
     */
    protected boolean hideFragment(BaseFragment otherFragment){
        // Short-circuits: a null or already hidden fragment gives false without any transaction.
        return otherFragment != null && otherFragment.isVisible() && otherFragment.hideIfVisible();
    }

    public void hide() {
        // commit schedules the hide rather than running it at once, so isVisible can still report
        // true right after this call.
        startTransaction().hide(this).commit();
    }
}
