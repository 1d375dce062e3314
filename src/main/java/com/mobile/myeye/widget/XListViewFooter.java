/*
 * A wrapper LinearLayout holds one content row with a spinner and a hint text. setState picks
 * which of the two shows and which hint text is used. The bottom margin and height of that row are
 * changed through its LayoutParams to stretch or collapse the footer.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

/**
 * Pull-up footer of the refreshable lists: state 0 normal, 1 ready to load, 2 loading. Pulling
 * up raises its bottom margin.
 */
public class XListViewFooter extends LinearLayout {
    private final LinearLayout content;
    private final TextView hintView;
    private final ProgressBar progressBar;

    public XListViewFooter(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        content.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        int size = (int) (24 * density);
        content.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        hintView = new TextView(context);
        content.addView(hintView);
        addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The footer starts in state 0.
        setState(0);
    }

    public void setState(int state) {
        // Only state 2 shows the spinner; any other value shows the hint, with the ready text for
        // 1 and the normal text for everything else.
        progressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        hintView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
        hintView.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    public void setBottomMargin(int height) {
        // A negative height is ignored and leaves the margin as it was.
        if (height < 0) {
            return;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.bottomMargin = height;
        // The params are set again so the changed margin causes a new layout.
        content.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
    }

    /**
     * Collapses the footer to nothing.
     */
    public void hide() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // Height 0 takes no space; show puts wrap_content back, while the bottom margin is left as
        // it was.
        lp.height = 0;
        content.setLayoutParams(lp);
    }

    public void show() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(lp);
    }
}
