/*
 * Prompt dialog with a text body, two buttons and a check box; when it closes, it records the
 * check box choice in preferences. The caller sets the text, the button labels and the preference
 * key. On any dismissal the key is saved with the inverse of the check box state, so setKey must
 * be called before the dialog can be dismissed.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.myeye.utils.PrefsHelper;
import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

public class OperationPromptDialog extends CommonDialog {
    private TextView contentView;
    private String key;
    /**
     * Set in initDialog, not in the constructor; the dismiss listener uses it to reach
     * preferences.
     */
    protected Activity activity;

    public OperationPromptDialog(Activity context) {
        super(context);
    }

    @Override
    public void initDialog(Activity context) {
        super.initDialog(context);
        this.activity = context;
        View contentDialog = LayoutInflater.from(context).inflate(R.layout.operation_prompt, null);
        ViewGroup viewGroup = (ViewGroup) contentDialog;
        // Translates the text of the inflated views before the content view is set.
        ViewTranslator.translateViewGroup(viewGroup);
        contentView = (TextView) contentDialog.findViewById(R.id.content_tv);
        setContentView(contentDialog);
        showBothButtons();
        views.promptCheck.setVisibility(View.VISIBLE);
        views.promptBack.setVisibility(View.VISIBLE);
    }

    /**
     * Only the back prompt view is toggled; the check box stays visible.
     */
    public void setSecondButtonVisible(boolean isVisible) {
        if (isVisible) {
            views.promptBack.setVisibility(View.VISIBLE);
        } else {
            views.promptBack.setVisibility(View.GONE);
        }
    }

    /**
     * A null content leaves the current text unchanged.
     */
    public void setContent(CharSequence content) {
        if (content != null) {
            contentView.setText(content);
        }
    }

    public void setLeftButtonText(String text) {
        setViewText(R.id.left_btn, text);
    }

    public void setRightButtonText(String text) {
        setViewText(R.id.right_btn, text);
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // Stores true when the box is unchecked and false when it is checked.
                PrefsHelper.getInstance(activity).saveBoolean(key, !isPromptChecked());
            }
        });
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

}
