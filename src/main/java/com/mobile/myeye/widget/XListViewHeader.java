/*
 * A wrapper holds a container whose height starts at 0. The 60 dp content inside it is
 * bottom-aligned, so as setVisiableHeight grows the container, the lower part of the content shows
 * first. The content centres the hint and time texts and places a spinner 40 dp in from the left.
 * setState maps 0, 1 and 2 to hint text and spinner visibility, and skips a state equal to the
 * current one.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

/**
 * Pull-down header of the refreshable lists. Its visible height grows with the pull; the content
 * (hint, last refresh time and spinner) shows state 0 normal, 1 ready to refresh, 2 refreshing.
 */
public class XListViewHeader extends LinearLayout {
    private final LinearLayout container;
    private final TextView hintView;
    private final ProgressBar progressBar;
    /**
     * Starts at -1 so the first setState(0) in the constructor is not skipped.
     */
    private int state = -1;

    public XListViewHeader(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        RelativeLayout content = new RelativeLayout(context);
        // The ids come from app resources; the time text is reachable only through its id, since
        // no field keeps it.
        content.setId(R.id.xlistview_header_content);
        int contentHeight = (int) (60 * density);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        TextView timeView = new TextView(context);
        timeView.setId(R.id.xlistview_header_time);
        timeView.setGravity(Gravity.CENTER);
        texts.addView(hintView);
        texts.addView(timeView);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(texts, textParams);

        progressBar = new ProgressBar(context);
        // INVISIBLE, not GONE, so the spinner keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        int size = (int) (30 * density);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(size, size);
        barParams.addRule(RelativeLayout.CENTER_VERTICAL);
        barParams.leftMargin = (int) (40 * density);
        content.addView(progressBar, barParams);

        container.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        // The container starts at height 0, fully hidden.
        addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(0);
    }

    public void setState(int state) {
        // A repeated state returns at once, so the views change only when the state does.
        if (state == this.state) {
            return;
        }
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case 1:
                hintView.setText(R.string.xlistview_header_hint_ready);
                break;
            case 2:
                hintView.setText(R.string.xlistview_header_hint_loading);
                break;
            // Any value other than 1 or 2 shows the normal hint and is still stored as given.
            default:
                hintView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void setVisiableHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(0, height);
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Reads the layout height last set by setVisiableHeight, not the measured height, so it is
        // current before the next layout pass.
        return container.getLayoutParams().height;
    }
}
