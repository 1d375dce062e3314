/*
 * Converts dp to whole pixels using the system display density read once at class load; for
 * example, 5 dp at density 3.0 gives 15 px.
 */
package com.smarthome.widget.explosion;

import android.content.res.Resources;
import android.graphics.Canvas;

public class DisplayUtils {

    private static final float density = Resources.getSystem().getDisplayMetrics().density;
    private static final Canvas scratchCanvas = new Canvas();

    public static int dp2px(int dp) {
        return Math.round(dp * density);
    }
}
