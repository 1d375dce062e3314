/*
 * Lets children of a FrameLayout carry percent layout info taken from their XML attributes and
 * passes that info to a PercentLayoutHelper around each pass. Children inflated from XML get
 * PercentFrameLayoutParams, which build the info once, and the helper reads it back through
 * getPercentLayoutInfo. Measuring calls the helper, then FrameLayout, then FrameLayout again if
 * the helper asks for it. The helper's restore step runs after layout.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {
    private final PercentLayoutHelper percentHelper = new PercentLayoutHelper(this);

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PercentFrameLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PercentFrameLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This call has to come before the first super.onMeasure. The second pass reuses the same
        // specs and runs only when checkNeedsRemeasure returns true.
        percentHelper.adjustMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (percentHelper.checkNeedsRemeasure()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        percentHelper.restoreOriginalParams();
    }

    public static class PercentFrameLayoutParams extends FrameLayout.LayoutParams
            implements PercentLayoutHelper.PercentLayoutInfoProvider {
        private PercentLayoutHelper.PercentLayoutInfo percentInfo;

        public PercentFrameLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            percentInfo = PercentLayoutHelper.createPercentLayoutInfo(c, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return percentInfo;
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
                                         int widthAttr,
                                         int heightAttr) {
            // ViewGroup.LayoutParams' constructor calls this before percentInfo is assigned. It
            // replaces the default reading of layout_width and layout_height with the helper's.
            PercentLayoutHelper.fillLayoutParams(this,a, widthAttr, heightAttr);
        }
    }
}
