/*
 * Image view that implements Checkable and adds state_checked to its drawable state while checked,
 * so a state-list drawable passed to setCheckDrawable changes its image with the checked flag.
 * setChecked or toggle calls refreshDrawableState. That rebuilds the state through
 * onCreateDrawableState and then pushes it into the stored drawable in drawableStateChanged.
 */
package com.smarthome.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

public class CheckedImageView extends ImageView implements Checkable {
    private static final int [] CHECKED_STATE_SET  = {
            android.R.attr.state_checked
    };
    private Drawable mDrawable;
    private boolean mChecked;

    public CheckedImageView(Context context) {
        super(context);
    }

    public CheckedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckedImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Drawable state is refreshed only on a real change, so setting the same value again does
        // no work.
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The check drawable is null until setCheckDrawable runs, so before then only the base
        // ImageView state handling applies.
        if (mDrawable != null) {
            int [] state = getDrawableState();
            mDrawable.setState(state);
            invalidate();
        }
    }

    /**
     * The drawable must not be null because setState is called on it directly; it gets the current
     * state at once so it shows the right checked look before the next state change.
     */
    public void setCheckDrawable(Drawable drawable) {
        mDrawable = drawable;
        setImageDrawable(mDrawable);
        int [] state = getDrawableState();
        mDrawable.setState(state);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append state_checked.
        final int [] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

}
