/*
 * A TextView that always reports itself as focused and hands every focus change to TextView as a
 * gain of focus. TextView runs a marquee only while the view is focused or selected, so a marquee
 * keeps scrolling while another view holds real focus.
 */
package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context) {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Always report focused so the marquee keeps scrolling
    @ViewDebug.ExportedProperty(category = "focus")
    @Override
    public boolean isFocused() {
        return true;
    }

    // Passes focused = true regardless of the actual focus change
    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Because true is always passed, TextView never handles a loss of focus from this view.
        super.onFocusChanged(true, direction, previouslyFocusedRect);
    }
}
