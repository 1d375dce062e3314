/*
 * Builds a settings row in code: an optional left icon, a title, an optional subtitle and an
 * optional right action icon, placed by RelativeLayout rules that refer to the ids imgLogo,
 * txtName and funView. Content comes from styled XML attributes or from setItemData, and both pass
 * it to refreshViews, which creates each child once and updates it on later calls. Without an
 * action icon, onFinishInflate turns the last XML child into the right-hand function view.
 */
package com.smarthome.widget.bindview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.util.ViewUtils;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

public class DevSetItem extends RelativeLayout {
    public ImageView actionIcon;
    private int actionIconRes;
    private String subtitle;
    public TextView subtitleView;
    private String title;
    public TextView titleView;
    public ImageView leftIcon;
    private int leftIconRes;

    public DevSetItem(Context context) {
        super(context);
        applyAttributes(null);
    }

    public DevSetItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public DevSetItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    @TargetApi(21)
    public DevSetItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(attrs);
    }

    /**
     * refreshViews updates a view only when its value is present, so a zero icon id keeps that
     * icon's earlier image and an empty title keeps the earlier text.
     */
    public void setItemData(int leftResId, int actionResId, String title, String subTitle) {
        leftIconRes = leftResId;
        actionIconRes = actionResId;
        this.title = title;
        this.subtitle = subTitle;
        refreshViews();
    }

    /**
     * Padding and background are set in every constructor; without attributes, no child exists
     * until setItemData.
     */
    private void applyAttributes(AttributeSet attrs) {
        setPadding((int) ViewUtils.dpToPx(16.0f), (int) ViewUtils.dpToPx(10.0f),
                (int) ViewUtils.dpToPx(16.0f), (int) ViewUtils.dpToPx(10.0f));
        setBackgroundColor(Color.WHITE);
        if (attrs != null) {
            // Values are read by their index in the DevSetItem styleable array; recycle hands the
            // array back, so it must not be read after that.
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.DevSetItem);
            leftIconRes = a.getResourceId(2, 0);
            actionIconRes = a.getResourceId(1, 0);
            title = a.getString(3);
            subtitle = a.getString(0);
            a.recycle();
            refreshViews();
        }
    }

    private void refreshViews() {
        // A left icon appears only for a positive resource id; its id imgLogo is the anchor that
        // the title and subtitle sit to the right of.
        if (leftIconRes > 0) {
            if (leftIcon == null) {
                leftIcon = new ImageView(getContext());
                leftIcon.setPadding(0, 0, (int) ViewUtils.dpToPx(12.0f), 0);
                leftIcon.setId(R.id.imgLogo);
                addView(leftIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            leftIcon.setImageResource(leftIconRes);
        }
        // The title view is created on the first refresh even when there is no title; its id
        // txtName anchors the subtitle below it.
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setIncludeFontPadding(false);
            titleView.setTextColor(getResources().getColor(R.color.xm_dlg_color_4));
            titleView.setTextSize(15.0f);
            titleView.setId(R.id.txtName);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The ids imgLogo and funView hold the title between the icons.
            params.addRule(RIGHT_OF, R.id.imgLogo);
            params.addRule(LEFT_OF, R.id.funView);
            addView(titleView, params);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Without a subtitle, the icon and title are centred vertically and an earlier subtitle is
        // hidden.
        if (TextUtils.isEmpty(subtitle)) {
            if (subtitleView != null) {
                subtitleView.setVisibility(GONE);
            }
            if (leftIcon != null) {
                ((LayoutParams) leftIcon.getLayoutParams()).addRule(CENTER_VERTICAL);
            }
            if (titleView != null) {
                ((LayoutParams) titleView.getLayoutParams()).addRule(CENTER_VERTICAL);
            }
        } else {
            LayoutParams params;
            // Created when a subtitle first appears, then reused, and shown or hidden on later
            // refreshes.
            if (subtitleView == null) {
                subtitleView = new TextView(getContext());
                subtitleView.setTextColor(getResources().getColor(R.color.xm_dlg_color_2));
                subtitleView.setTextSize(10.0f);
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.addRule(RIGHT_OF, R.id.imgLogo);
                params.addRule(BELOW, R.id.txtName);
                params.addRule(LEFT_OF, R.id.funView);
                addView(subtitleView, params);
            }
            // Centring set by an earlier call without a subtitle is cleared.
            if (leftIcon != null) {
                ((LayoutParams) leftIcon.getLayoutParams()).addRule(CENTER_VERTICAL, 0);
            }
            if (titleView != null) {
                ((LayoutParams) titleView.getLayoutParams()).addRule(CENTER_VERTICAL, 0);
            }
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(VISIBLE);
        }
        // The id funView makes this the right-hand anchor, so the title and subtitle, already
        // ruled to its left, end before it.
        if (actionIconRes != 0) {
            if (actionIcon == null) {
                actionIcon = new ImageView(getContext());
                actionIcon.setId(R.id.funView);
                actionIcon.setPadding((int) ViewUtils.dpToPx(10.0f), 0, 0, 0);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(CENTER_VERTICAL);
                addView(actionIcon, params);
            }
            actionIcon.setImageResource(actionIconRes);
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Without an action icon, the last inflated child serves as the function view
        if (actionIconRes == 0) {
            // XML children are added after the constructor has created its own views, so the last
            // child is the last one from the layout. With none, it is one of this class's views,
            // which keep their places, or null when there are no children at all.
            View funView = getChildAt(getChildCount() - 1);
            // The row's own views are excluded so that none of them is moved to the right.
            // Children inflated into this RelativeLayout carry its LayoutParams, so the cast
            // holds.
            if (funView != null && funView != leftIcon && funView != titleView && funView != subtitleView) {
                funView.setId(R.id.funView);
                funView.setPadding((int) ViewUtils.dpToPx(10.0f), 0, 0, 0);
                LayoutParams params = (LayoutParams) funView.getLayoutParams();
                params.addRule(ALIGN_PARENT_RIGHT);
                params.addRule(CENTER_VERTICAL);
            }
        }
    }

    /**
     * Returns whichever child is last when it is called, cast unchecked to the caller's type, so a
     * wrong type fails with ClassCastException where the result is used. This is the action icon
     * only if that icon was the last view added.
     */
    public <E> E getFunView() {
        return (E) getChildAt(getChildCount() - 1);
    }
}
