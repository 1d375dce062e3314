/*
 * Gives a LinearLayout the same percent support, driven by one PercentLayoutHelper. Each child
 * inflated from XML gets PercentLinearLayoutParams holding info parsed from its attributes. The
 * helper adjusts things before LinearLayout measures and may cause a second measure with the same
 * specs. Its restore step runs once the children are laid out.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This is the only constructor, so creating the layout always needs an AttributeSet argument.
 */
public class PercentLinearLayout extends LinearLayout {
    private PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        percentHelper.adjustMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (percentHelper.checkNeedsRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This runs only after LinearLayout has positioned every child, so the helper's changes
        // hold for the whole pass.
        percentHelper.restoreOriginalParams();
    }

    @Override
    public PercentLinearLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentLinearLayoutParams(getContext(), attrs);
    }

    public static class PercentLinearLayoutParams extends LinearLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutInfoProvider {
        private PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        public PercentLinearLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            percentLayoutInfo = PercentLayoutHelper.createPercentLayoutInfo(context, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentLayoutInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr,
                                         int heightAttr) {
            // This runs inside LinearLayout.LayoutParams' constructor, before percentLayoutInfo is
            // set. It lets the helper fill width and height in place of the default attribute
            // reading.
            PercentLayoutHelper.fillLayoutParams(this, a, widthAttr, heightAttr);
        }
    }
}
