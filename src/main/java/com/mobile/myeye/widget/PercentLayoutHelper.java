package com.mobile.myeye.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xm.xmsmarthome.R;

/**
 * Sizes the children of a Percent*Layout whose layout params carry layout_widthPercent or
 * layout_heightPercent (fractions such as "50%"): before measuring, the child's width or height
 * becomes that share of the parent's size; after layout the declared size is put back.
 */
public class PercentLayoutHelper {
    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * Reads the percent attributes; null when the child has none.
     */
    public static PercentLayoutInfo createPercentLayoutInfo(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);
        PercentLayoutInfo info = null;
        float width = a.getFraction(R.styleable.PercentLayout_Layout_layout_widthPercent, 1, 1, -1f);
        float height = a.getFraction(R.styleable.PercentLayout_Layout_layout_heightPercent, 1, 1, -1f);
        if (width >= 0 || height >= 0) {
            info = new PercentLayoutInfo();
            info.widthPercent = width;
            info.heightPercent = height;
        }
        a.recycle();
        return info;
    }

    /**
     * A percent child may leave out layout_width/layout_height; they then start at 0.
     */
    public static void fillLayoutParams(ViewGroup.LayoutParams params, TypedArray array,
                                        int widthAttr, int heightAttr) {
        params.width = array.getLayoutDimension(widthAttr, 0);
        params.height = array.getLayoutDimension(heightAttr, 0);
    }

    public void adjustMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int height = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0; i < host.getChildCount(); i++) {
            PercentLayoutInfo info = infoOf(host.getChildAt(i));
            if (info != null) {
                info.fillLayoutParams(host.getChildAt(i).getLayoutParams(), width, height);
            }
        }
    }

    /**
     * True when a child sized by percent came out too small for its content while its declared
     * size was wrap_content; it then gets wrap_content back for a second measure.
     */
    public boolean checkNeedsRemeasure() {
        boolean needsRemeasure = false;
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            PercentLayoutInfo info = infoOf(child);
            if (info == null) {
                continue;
            }
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (info.widthPercent >= 0 && info.preservedWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsRemeasure = true;
            }
            if (info.heightPercent >= 0 && info.preservedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_TOO_SMALL) != 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsRemeasure = true;
            }
        }
        return needsRemeasure;
    }

    public void restoreOriginalParams() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            PercentLayoutInfo info = infoOf(child);
            if (info != null) {
                info.restoreLayoutParams(child.getLayoutParams());
            }
        }
    }

    private static PercentLayoutInfo infoOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params instanceof PercentLayoutInfoProvider) {
            return ((PercentLayoutInfoProvider) params).getPercentLayoutInfo();
        }
        return null;
    }

    public interface PercentLayoutInfoProvider {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Shares of the parent's size, -1 where not given, and the declared size while adjusted.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        private int preservedWidth;
        private int preservedHeight;
        private boolean adjusted;

        void fillLayoutParams(ViewGroup.LayoutParams params, int width, int height) {
            if (!adjusted) {
                preservedWidth = params.width;
                preservedHeight = params.height;
                adjusted = true;
            }
            if (widthPercent >= 0) {
                params.width = Math.round(width * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(height * heightPercent);
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (adjusted) {
                params.width = preservedWidth;
                params.height = preservedHeight;
                adjusted = false;
            }
        }
    }
}
