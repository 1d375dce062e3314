/*
 * Base screen for activities that pair with a presenter. onCreate inflates the subclass layout,
 * attaches the shared ProgressHelper, translates the view tree and registers the activity with the
 * application. The lifecycle callbacks forward onResume and onDestroy to the presenter.
 * ProgressHelper is detached in onStop and attached again in onResume, so it follows the activity
 * each time it comes back after being stopped. The title-bar helpers look up fixed ids
 * (title_name, title_btn1, title_btn5) in the inflated layout and route button clicks to this
 * activity's onClick, which concrete subclasses must supply.
 */
package com.smarthome.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.MsgContent;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.utils.TitleBarUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

public abstract class BaseActivity<T extends BasePresenter> extends android.support.v4.app.FragmentActivity implements View.OnClickListener {

    /**
     * Not assigned here; subclasses set it, and while it is null the resume and destroy forwarding
     * is skipped.
     */
    protected T presenter;

    /**
     * Layout resource inflated by onCreate; it must contain the title-bar ids if the title helpers
     * are used.
     */
    protected abstract int getLayoutId() ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        ProgressHelper.attach(this);
        ViewTranslator.translateViewGroup((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        MyEyeApplication.getInstance().registerActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the push-right pair replaces the default exit transition;
        // startTransaction uses the same pair for fragments.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Attached again after the presenter has resumed, because onStop detached the helper when
        // the activity was last hidden.
        ProgressHelper.attach(this);
    }

    @Override
    protected void onStop() {
        ProgressHelper.detach(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The application registry entry is addressed by simple class name, not by this instance.
        MyEyeApplication.getInstance().finishActivity(getClass().getSimpleName());
    }

    public void showProgress(String text) {
        ProgressHelper.setText(text);
        ProgressHelper.show();
    }

    public void onSdkMessage(Message msg, MsgContent ex, boolean ret) {
        // ex must not be null because its str field is read directly; msg.what and msg.arg1 are
        // passed through unchanged.
        ProgressHelper.showError(msg.what, msg.arg1, ex.str, ret);
    }

    public void showWaitDialog() {
        ProgressHelper.show();
    }

    public void setProgressCancelable(boolean cancelAble) {
        // Shows the dialog first and then applies the flag, so calling this always leaves the wait
        // dialog visible.
        ProgressHelper.show();
        ProgressHelper.setCancelable(cancelAble);
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message, int length) {
        Toast.makeText(this, message, length).show();
    }

    public void hideWaitDialog() {
        ProgressHelper.dismiss();
    }

    /**
     * Assumes the layout has R.id.title_name; setTitle checks for it, but direct callers must make
     * sure it exists.
     */
    protected void setTitleText(CharSequence title) {
        ((TextView) findViewById(R.id.title_name)).setText(title);
    }

    /**
     * The screens name themselves with setTitle; the title bar shows it in R.id.title_name.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Layouts without a title bar still get the window title from super.setTitle, without a
        // failed lookup.
        if (findViewById(R.id.title_name) != null) {
            setTitleText(title);
        }
    }

    /*================= 标题栏风格快捷设置 ======================== */

    protected void showBackButton(boolean enable) {
        // Style 0 means the white back arrow plus preset title style 0.
        setTitleLeftButton(enable, 0);
    }

    /**
     * 设置标题栏左按钮样式
     *
     * @param enable   true时设置左按钮
     * @param styleIdx 0~3为预设样式，其他值作为左按钮图片资源id
     */
    protected void setTitleLeftButton(boolean enable, int styleIdx) {
        // With enable false nothing changes and the button is not hidden. Example: styleIdx 1 sets
        // the dark gray arrow and title style 1, while any value outside 0 to 3 is set directly as
        // the image resource and no preset style is applied.
        if (enable) {
            switch (styleIdx) {
                case 0:
                    ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_white_sel);
                    TitleBarUtils.applyTitleStyle(this, styleIdx);
                    break;
                case 1:
                    ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_dark_gray_sel);
                    TitleBarUtils.applyTitleStyle(this, styleIdx);
                    break;
                case 2:
                    ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_white_sel);
                    TitleBarUtils.applyTitleStyle(this, styleIdx);
                    break;
                case 3:
                    ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(R.drawable.back_white_sel);
                    TitleBarUtils.applyTitleStyle(this, styleIdx);
                    break;
                default:
                    ((ImageButton) findViewById(R.id.title_btn1)).setImageResource(styleIdx);
                    break;
            }
            ((ImageButton) findViewById(R.id.title_btn1)).setOnClickListener(this);
        }
    }

    protected void setTitleRightButton(boolean enable, int resId) {
        if (enable) {
            ((ImageButton) findViewById(R.id.title_btn5)).setVisibility(View.VISIBLE);
            ((ImageButton) findViewById(R.id.title_btn5)).setImageResource(resId);
            ((ImageButton) findViewById(R.id.title_btn5)).setOnClickListener(this);
        } else {
            ((ImageButton) findViewById(R.id.title_btn5)).setVisibility(View.INVISIBLE);
        }
    }

    protected android.support.v4.app.FragmentTransaction startTransaction() {
        // Only enter and exit animations are set, so popping the back stack gets no custom
        // animation; the caller must commit the returned transaction.
        return getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
    }
}
