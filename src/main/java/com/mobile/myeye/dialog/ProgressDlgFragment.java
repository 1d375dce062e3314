package com.mobile.myeye.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.FunSDK;
import com.xm.xmsmarthome.R;

/**
 * Progress dialog of a long job (video clip or merge): a title, a bar with the percentage and a
 * button (id btn_progress) whose click goes to the listener given with setOnClickListener, e.g.
 * to cancel the job. The title starts as the tag passed to show and follows setProgress.
 */
public class ProgressDlgFragment extends DialogFragment {
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView percentText;
    private View.OnClickListener onClickListener;
    private String title;
    private int progress;

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * May be called before the dialog is on screen; the values are shown once it is.
     */
    public void setProgress(String title, int progress) {
        this.title = title;
        this.progress = Math.max(0, Math.min(100, progress));
        showValues();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        titleText = new TextView(getActivity());
        layout.addView(titleText);
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        layout.addView(progressBar, new LinearLayout.LayoutParams(
                (int) (240 * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        percentText = new TextView(getActivity());
        percentText.setGravity(Gravity.END);
        layout.addView(percentText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button button = new Button(getActivity());
        button.setId(R.id.btn_progress);
        button.setText(FunSDK.TS("cancel"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
        layout.addView(button);
        if (title == null && !TextUtils.isEmpty(getTag())) {
            title = getTag();
        }
        showValues();
        return layout;
    }

    @Override
    public void onDestroyView() {
        titleText = null;
        progressBar = null;
        percentText = null;
        super.onDestroyView();
    }

    /**
     * A later run starts from 0 again.
     */
    @Override
    public void dismiss() {
        progress = 0;
        title = null;
        super.dismiss();
    }

    private void showValues() {
        if (titleText == null) {
            return;
        }
        titleText.setText(title == null ? "" : title);
        progressBar.setProgress(progress);
        percentText.setText(progress + "%");
    }
}
