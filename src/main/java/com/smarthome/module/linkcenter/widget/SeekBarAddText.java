/*
 * Stacks a text label above a seek bar inflated from a layout, and slides the label horizontally
 * so it follows the thumb as progress changes. Each progress change is also forwarded to an
 * optional listener. The track width used for the slide is recomputed whenever the view changes
 * size.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.xm.xmsmarthome.R;

public class SeekBarAddText extends LinearLayout {
    private TextView valueLabel;
    private SeekBar seekBar;
    /**
     * Stays 0 until the first size change, so before layout the label is placed at x 0.
     */
    private int trackWidth;


    public SeekBarAddText(Context context) {
        super(context);
        initView(context, null);
    }

    public SeekBarAddText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SeekBarAddText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private OnProgressChangeListener changeListener;

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        valueLabel = new TextView(context);
        valueLabel.setTextColor(getResources().getColor(R.color.gray));
        valueLabel.setText("0℃,冷");
        valueLabel.setPadding(6, 10, 10, 14);
        valueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        valueLabel.setBackgroundResource(R.drawable.ic_msg_box);
        addView(valueLabel, 0);
        // Adjusted after addView, because addView is what gives the label its LayoutParams.
        valueLabel.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
        // With attachToRoot true the layout is added below the label and the returned root is this
        // view, so the seek bar is looked up inside it.
        seekBar = (SeekBar) LayoutInflater.from(context).inflate(R.layout.seekbar_add_text, this, true).findViewById(R.id.seekBarTemp);
        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses this container's width minus the seek bar's side paddings as the track length.
        trackWidth = getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
    }

    public void setText(String value) {
        valueLabel.setText(value);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }


    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 让文字标签跟随滑块移动
            float x = progress * ((float) trackWidth / (float) SeekBarAddText.this.seekBar.getMax());
            valueLabel.setX(x);
            if (changeListener != null) {
                changeListener.onProgressChange(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    public void setOnSeekBarChange(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface OnProgressChangeListener {
        public void onProgressChange(int progress);
    }
}
