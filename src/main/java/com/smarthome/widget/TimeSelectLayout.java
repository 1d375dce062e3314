/*
 * Shows an hour and minute picker as a hidden overlay that slides in and out with view animations.
 * A caller opens it with a time encoded as hour × 100 + minute. The confirm button reports the
 * picked hour and minute through a listener, while cancel or the layout's other clickable view
 * just close it. One shared animation listener sets an animating flag at the start and clears it
 * 200 ms after the end, and show and hide ignore calls while that flag is set.
 */
package com.smarthome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.myeye.utils.ViewTranslator;
import com.xm.xmsmarthome.R;

public class TimeSelectLayout extends RelativeLayout implements View.OnClickListener {

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    private TextView confirmButton;
    private TextView cancelButton;

    private Animation showAnimation;
    private Animation hideAnimation;
    private OnTimeSelectedListener onTimeSelectedListener;

    private boolean animating = false;
    private Animation.AnimationListener animationListener;
    private Runnable resetRunnable;


    public TimeSelectLayout(Context context) {
        super(context);
        init(context);
    }

    public TimeSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        // Inflates the layout into this view and starts hidden until show is called.
        LayoutInflater.from(context).inflate(R.layout.activity_taskadd_timepicker, this, true);
        setVisibility(GONE);
        hourPicker = findViewById(R.id.numpicker_hour);
        minutePicker = findViewById(R.id.numpicker_min);

        confirmButton = findViewById(R.id.tv_sure);
        cancelButton = findViewById(R.id.tv_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Treats this view as a dismiss target, because onClick's default branch hides the picker.
        findViewById(R.id.buttom_timepick).setOnClickListener(this);

        // Two-digit labels, e.g. 7 becomes "07"; each array length matches its picker's range,
        // 0..23 gives 24 and 0..59 gives 60.
        String[] disdayvalues = new String[24];
        for (int i = 0; i < disdayvalues.length; i++) {
            if (i < 10) {
                disdayvalues[i] = "0" + i;
            } else {
                disdayvalues[i] = "" + i;
            }
        }
        String[] disminutevalues = new String[60];
        for (int i = 0; i < disminutevalues.length; i++) {
            if (i < 10) {
                disminutevalues[i] = "0" + i;
            } else {
                disminutevalues[i] = "" + i;
            }
        }

        // Blocks focus for the picker's children so that touching a picker does not focus an inner
        // field.
        hourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        hourPicker.setDisplayedValues(disdayvalues);

        minutePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        minutePicker.setDisplayedValues(disminutevalues);

        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing before posting keeps a single pending reset, so back-to-back animations
                // restart the 200 ms delay.
                removeCallbacks(resetRunnable);
                postDelayed(resetRunnable, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The listener reads this field only when an animation ends, so assigning it after the
        // listener still takes effect.
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                animating = false;
            }
        };
        // Runs after the layout is inflated so the translation reaches the inflated children.
        ViewTranslator.translateViewGroup(this);

    }

    public int[] getHourAndMin() {
        // Returns {hour, minute} exactly as shown in the pickers, without the ×100 encoding.
        int[] time = new int[]{hourPicker.getValue(), minutePicker.getValue()};
        return time;
    }

    public void show(int time) {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.popshow_anim);
            showAnimation.setAnimationListener(animationListener);
        }
        // While an animation, or the 200 ms after it, is in progress, the call does nothing and
        // the given time is not applied.
        if (!animating) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
            // Decodes hour × 100 + minute, e.g. 1430 gives minute 30 and hour 14.
            int min = time % 100;
            int hour = time / 100;

            minutePicker.setValue(min);
            hourPicker.setValue(hour);
            startAnimation(showAnimation);
        }
    }

    public void hide() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pophidden_anim);
            hideAnimation.setAnimationListener(animationListener);
        }
        if (!animating) {
            // The view becomes GONE before the hide animation starts, so isShowing turns false at
            // once.
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            startAnimation(hideAnimation);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels running animations when the view leaves the window, so they do not keep running.
        if (showAnimation != null) {
            showAnimation.cancel();
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure: {
                // Hides first and then reports the values; the pickers still hold them after
                // hiding.
                hide();
                if (onTimeSelectedListener != null) {
                    onTimeSelectedListener.onTimeSelected(hourPicker.getValue(), minutePicker.getValue());
                }
                break;
            }
            case R.id.tv_cancel: {
                hide();
                break;
            }
            // Covers any other view wired to this listener, which just closes the picker.
            default: {
                hide();
                break;
            }
        }
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        this.onTimeSelectedListener = onTimeSelectedListener;
    }

    public boolean isShowing() {
        // True only while VISIBLE, so it is already false once hide has started.
        return getVisibility() == VISIBLE;
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int min);
    }
}
