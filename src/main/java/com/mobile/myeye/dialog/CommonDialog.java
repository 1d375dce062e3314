/*
 * Wraps an Android Dialog around one inflated layout with a title, a scrolling or framed content
 * area, left and right buttons and a prompt check box, and exposes small setters to configure it.
 * The constructor builds and wires the views in initDialog, then calls the overridable
 * onInitialize hook. Button and prompt-image clicks come back to this class and are forwarded to
 * one caller-supplied listener, and dismissal is relayed to an optional dismiss listener. Showing,
 * dismissing and the showing query first check that the held Activity is still alive; onDestory
 * drops that Activity.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.MyCheckBox;
import com.xm.xmsmarthome.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener, View.OnLongClickListener {
    protected static final String TAG = CommonDialog.class.getSimpleName();
    /**
     * Filled once in initDialog and protected, so subclasses can reach the same view references in
     * onInitialize and later.
     */
    protected DialogViews views;
    private Dialog dialog;
    private View mLayout;
    private Activity activity;
    /**
     * Read only when the dialog is dismissed, so it may be set at any time before then.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private View.OnClickListener onClickListener;
    private View.OnLongClickListener onLongClickListener;

    /**
     * initDialog runs before onInitialize, so every field of views is already set when a subclass
     * hook runs.
     */
    public CommonDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
        onInitialize();
    }

    public void initDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.XMDialogStyle);
        views = new DialogViews();
        mLayout = LayoutInflater.from(activity).inflate(
                R.layout.xmfamily_layout, null);
        // Runs before any caller sets text, so values given later through setTitle or setViewText
        // replace whatever the translation wrote.
        ViewTranslator.translateViewGroup((ViewGroup) mLayout);
        views.titleRl = (RelativeLayout) mLayout.findViewById(R.id.title_rl);
        views.contentScroll = (ScrollView) mLayout.findViewById(R.id.content);
        views.contentScroll.setOnLongClickListener(this);
        views.contentFl = (FrameLayout) mLayout.findViewById(R.id.content_fl);
        views.titleTv = ((TextView) mLayout.findViewById(R.id.title));
        views.leftBtn = (Button) mLayout.findViewById(R.id.left_btn);
        // Both buttons and both prompt images use this class as their click listener, which
        // funnels them through onClick.
        views.leftBtn.setOnClickListener(this);
        views.rightBtn = (Button) mLayout.findViewById(R.id.right_btn);
        views.rightBtn.setOnClickListener(this);
        views.promptCheck = (MyCheckBox) mLayout
                .findViewById(R.id.prompt_check);
        views.promptCheck.setOnClickListener(this);
        // Starts unchecked, so isPromptChecked reports false until the user ticks the box.
        views.promptCheck.setChecked(false);
        views.promptBack = (ImageView) mLayout.findViewById(R.id.prompt_back);
        views.promptBack.setOnClickListener(this);
        views.promptClose = (ImageView) mLayout
                .findViewById(R.id.prompt_close);
        views.promptClose.setOnClickListener(this);
        views.line = (TextView) mLayout.findViewById(R.id.line);
        views.titleBar = (TextView) mLayout.findViewById(R.id.title_bar);
        dialog.setContentView(mLayout);
        // The inner listener reads onDismissListener when the dismiss happens, not when it is
        // registered, so a listener set afterwards is still called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialog);
                }
                CommonDialog.this.dialog.dismiss();
            }
        });
    }

    /**
     * Empty hook that runs at the end of the constructor.
     */
    public void onInitialize() {

    }

    /**
     * Width and height go straight into the window LayoutParams, so they take pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants.
     */
    public void setLayout(int width, int height) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = height;
        lp.width = width;
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * The scroll area wins when both are visible; if neither is visible the view is silently not
     * added. A ScrollView accepts only one direct child, so a second call while it is visible
     * throws.
     */
    public void setContentView(View contentView) {
        if (views.contentScroll.getVisibility() == View.VISIBLE) {
            views.contentScroll.addView(contentView);
        } else if (views.contentFl.getVisibility() == View.VISIBLE) {
            views.contentFl.addView(contentView);
        }
    }

    public void setTitle(CharSequence value) {
        views.titleTv.setText(value);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * A null listener is ignored, so any listener already on the dialog stays in place.
     */
    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        if (listener != null) {
            dialog.setOnShowListener(listener);
        }
    }

    public void showDialog() {
        // Skips the show when the Activity is gone or finishing, or when the dialog is already up,
        // so repeated calls do not stack shows.
        if (StringUtils.isContextAlive(activity) && !isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void onDismiss() {
        if (StringUtils.isContextAlive(activity)) {
            dialog.dismiss();
        }
    }

    /**
     * Once the Activity is no longer alive this answers false without asking the dialog.
     */
    public boolean isShowing() {
        if (StringUtils.isContextAlive(activity)){
            return dialog.isShowing();
        }else {
            return false;
        }
    }

    public void setPromptVisible(boolean visible) {
        if (visible) {
            views.promptCheck.setVisibility(View.VISIBLE);
        } else {
            views.promptCheck.setVisibility(View.GONE);
        }
    }

    public boolean isPromptVisible() {
        return (views.promptCheck.getVisibility() == View.VISIBLE);
    }

    /**
     * A hidden check box reports false even if it was ticked before being hidden.
     */
    public boolean isPromptChecked() {
        if (isPromptVisible()) {
            return views.promptCheck.isChecked();
        }
        return false;
    }

    /**
     * Keeps only the left button and also hides the divider line between the two.
     */
    public void setSingleButton() {
        views.leftBtn.setVisibility(View.VISIBLE);
        views.line.setVisibility(View.GONE);
        views.rightBtn.setVisibility(View.GONE);
    }

    public void showBothButtons() {
        views.leftBtn.setVisibility(View.VISIBLE);
        views.line.setVisibility(View.VISIBLE);
        views.rightBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps on the prompt check box are kept from the caller's listener; the two buttons and
        // the two prompt images are forwarded.
        if ((onClickListener != null) && (v.getId() != R.id.prompt_check)) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (onLongClickListener != null) {
            onLongClickListener.onLongClick(v);
        }
        // Returns false even when a listener ran, so the long click is never marked as consumed.
        return false;
    }

    /**
     * Returns 0 when the id is not found or the text is set, and -1 when the view is not a text
     * view. EditText and Button both extend TextView, so the cast holds for every view that passes
     * the check.
     */
    public int setViewText(int id, String textString) {
        View view = mLayout.findViewById(id);
        if (view == null) {
            return 0;
        }
        if (!(view instanceof TextView) && !(view instanceof EditText)
                && !(view instanceof Button)) {
            System.err.println("SetIntValue:" + id);
            return -1;
        }
        ((TextView) view).setText(textString);
        return 0;
    }

    public void setViewEnabled(int id, boolean enabled) {
        View view = mLayout.findViewById(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Only drops the Activity reference; the dialog is not dismissed here.
     */
    public void onDestory() {
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Plain holder of the layout's child views, filled by initDialog.
     */
    public class DialogViews {
        public android.widget.RelativeLayout titleRl;
        public android.widget.ScrollView contentScroll;
        public android.widget.FrameLayout contentFl;
        public android.widget.TextView titleTv;
        public android.widget.Button leftBtn;
        public android.widget.Button rightBtn;
        public com.mobile.myeye.widget.MyCheckBox promptCheck;
        public android.widget.ImageView promptBack;
        public android.widget.ImageView promptClose;
        public android.widget.TextView line;
        public android.widget.TextView titleBar;
    }
}
