/*
 * Message dialog with a title and up to two optional buttons, shown as soon as it is constructed.
 * Both buttons and the divider start hidden. Each button setter reveals its button and shows the
 * divider once both are visible, and setters return this so calls can be chained.
 */
package com.mobile.myeye.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

public class TipDialog {
    Context context;
    AlertDialog dialog;

    TextView titleView;
    private RelativeLayout positiveLayout;
    private RelativeLayout negativeLayout;
    private TextView positiveText;
    private TextView negativeText;
    private ImageView divider;

    public TipDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).create();
        // Shown before setting the window content, since AlertDialog lays out its own view on
        // first show and would replace it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alert_dialog);
        window.setBackgroundDrawableResource(R.color.transparent);
        initViews(window);
    }

    private void initViews(Window window) {
        titleView = (TextView) window.findViewById(R.id.tv_dialog_tip);
        positiveLayout = (RelativeLayout) window.findViewById(R.id.rl_dialog_positive);
        negativeLayout = (RelativeLayout) window.findViewById(R.id.rl_dialog_negative);
        positiveText = (TextView) window.findViewById(R.id.tv_dialog_positive);
        negativeText = (TextView) window.findViewById(R.id.tv_dialog_negative);
        divider = (ImageView) window.findViewById(R.id.iv_dialog_divider);
        // Starts with no buttons, so a title-only tip has no empty button area.
        divider.setVisibility(View.GONE);
        positiveLayout.setVisibility(View.GONE);
        negativeLayout.setVisibility(View.GONE);
    }

    public TipDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public String getTitle(){
        return titleView.getText().toString();
    }

    public TipDialog setCancelable(boolean cancelAble) {
        dialog.setCancelable(cancelAble);
        return this;
    }

    public TipDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveLayout.setVisibility(View.VISIBLE);
        // The divider appears only when both buttons are visible; calling just one setter leaves
        // it hidden.
        if (positiveLayout.getVisibility() == View.VISIBLE && negativeLayout.getVisibility() == View.VISIBLE)
            divider.setVisibility(View.VISIBLE);
        positiveText.setText(text);
        // The whole layout takes the click, not just its text.
        positiveLayout.setOnClickListener(listener);
        return this;
    }

    public TipDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeLayout.setVisibility(View.VISIBLE);
        if (positiveLayout.getVisibility() == View.VISIBLE && negativeLayout.getVisibility() == View.VISIBLE)
            divider.setVisibility(View.VISIBLE);
        negativeText.setText(text);
        negativeLayout.setOnClickListener(listener);
        return this;
    }

    public TipDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Skips show when the dialog is already up, since the constructor shows it; this lets it be
     * shown again after dismiss.
     */
    public void show() {
        if (!dialog.isShowing())
            dialog.show();
    }
}
