package com.mobile.myeye.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Base of the pull-to-refresh header drawables: the header is moved by offsetTopAndBottom as the
 * pull goes on, and animates (Animatable) while refreshing.
 */
public abstract class RefreshDrawable extends Drawable implements Animatable {
    private final Context context;

    public RefreshDrawable(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract void offsetTopAndBottom(int offset);

    public abstract void setColorSchemeColors(int[] colors);

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
