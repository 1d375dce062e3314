/*
 * A delete bar that pops up from the bottom. show(pos) makes it visible, slides it up from below,
 * vibrates and remembers pos for getPos. Any click on the bar or its background hides it with a
 * slide-down and notifies the dismiss listener. Only a click on the delete text reaches the
 * listener given to setOnClickListener, because the view keeps its own handler registered and
 * stores the caller's listener separately.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.listener.OnDismissListener;
import com.smarthome.util.VibratorHelper;
import com.xm.xmsmarthome.R;

/**
 * @function 从底部弹出的删除按钮
 */
public class LinkCenterBottomDelView extends RelativeLayout implements View.OnClickListener {
    private TextView deleteText;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    private Paint mPaint;
    private int deleteHeight;
    private OnDismissListener dismissListener;
    /**
     * The caller's listener, kept apart from the platform click listener, which is always this
     * view.
     */
    private OnClickListener clickListener;
    /**
     * Position passed to the most recent show call; 0 before the first one.
     */
    private int mPos;

    public int getPos() {
        return mPos;
    }

    public LinkCenterBottomDelView(Context context) {
        super(context);
        init(context);
    }

    public LinkCenterBottomDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkCenterBottomDelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Starts hidden, so the bar appears only after show.
        setVisibility(GONE);
        deleteText = new TextView(context);
        deleteText.setBackgroundResource(R.drawable.listview_selector);
        deleteText.setTextColor(getResources().getColor(R.color.app_theme_color));
        deleteText.setText(FunSDK.TS("Delete"));
        deleteText.setTextSize(18);
        deleteText.setGravity(Gravity.CENTER);
        addView(deleteText);
        deleteText.setOnClickListener(this);
        // This goes through the override below, so clickListener starts out as this view. Until a
        // caller sets its own, a delete click re-enters onClick with v equal to this view, which
        // only hides the bar.
        setOnClickListener(this);
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#d7d7d7"));
        mPaint.setStrokeWidth(2);
        //高度为45dp
        deleteHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only when the view is inflated from XML. A view created in code
        // keeps the delete text at its default wrap-content params.
        LayoutParams layoutParams = (LayoutParams) deleteText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.height = deleteHeight;
        // The width comes from the screen width in pixels, not from this view's own width.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
    }

    public void show(int pos) {
        if (showAnimation == null) {
            // Moves from one full own-height below to the resting position, so the bar slides in
            // from the bottom.
            showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                    , 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            showAnimation.setInterpolator(new DecelerateInterpolator());
            showAnimation.setDuration(300);
            showAnimation.setFillAfter(false);
        }
        mPos = pos;
        // The view must be visible before startAnimation, or there would be nothing to draw.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        startAnimation(showAnimation);
        VibratorHelper.getInstance().vibrate(getContext(), 70);
    }

    public void hide() {
        // Acts only on a visible bar, so the dismiss listener fires once per hide and repeated
        // calls do nothing.
        if (getVisibility() != GONE) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }

            if (hideAnimation == null) {
                hideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF
                        , 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
                hideAnimation.setInterpolator(new AccelerateInterpolator());
                hideAnimation.setDuration(300);
                hideAnimation.setFillAfter(false);
            }

            if (getVisibility() != GONE) {
                setVisibility(GONE);
            }
            startAnimation(hideAnimation);
        }
    }

    @Override
    public boolean performClick() {
        // Hides before the click is dispatched. The onClick that follows calls hide again, which
        // does nothing because the view is already GONE.
        hide();
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        //在删除按钮上方绘制分割线
        canvas.drawLine(0, getHeight() - deleteHeight - 2, getWidth(), getHeight() - deleteHeight - 2, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both animations so none keeps running on a detached view.
        super.onDetachedFromWindow();
        if (showAnimation != null) {
            showAnimation.cancel();
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Every click hides the bar, background taps included; only a tap on the delete text is
        // forwarded.
        hide();
        if (clickListener != null) {
            if (v == deleteText) {
                clickListener.onClick(this);
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        // Whatever listener is passed in, the platform listener stays this view, so the routing in
        // onClick is kept.
        super.setOnClickListener(this);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

}
