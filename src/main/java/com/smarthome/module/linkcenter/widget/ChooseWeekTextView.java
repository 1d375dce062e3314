/*
 * A row with a title on the left and the chosen repeat weekdays on the right, built in code rather
 * than from a layout. init adds the two text views and then sets the title from the first styled
 * attribute. setWeek stores the week value and renders it through DateTimeUtils.formatWeekRepeat,
 * and getWeek returns whatever was stored last.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.mobile.myeye.utils.DateTimeUtils;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

/**
 * @function 左边为标题，右边显示选中的星期
 */
public class ChooseWeekTextView extends RelativeLayout {

    private TextView mTxtTitle;
    private TextView txtValue;
    /**
     * Only the two- and three-argument constructors set this; the one-argument constructor leaves
     * it null.
     */
    private Context mContext;
    /**
     * Raw value from the last setWeek call; 0 until setWeek runs.
     */
    private int week;

    public ChooseWeekTextView(Context context) {
        super(context);
        init(context, null);
    }

    public ChooseWeekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, attrs);
    }

    public ChooseWeekTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs) {
        //title
        mTxtTitle = new TextView(context);
        // Only a placeholder: the styled-attribute read at the end of init replaces this text, and
        // with no attribute the title becomes empty.
        mTxtTitle.setText(FunSDK.TS("On"));
        mTxtTitle.setGravity(Gravity.CENTER);
        mTxtTitle.setTextSize(15);
        addView(mTxtTitle);
        // addView gave the title RelativeLayout LayoutParams, so the cast holds and the rule
        // changes those params in place.
        LayoutParams layoutParams = (LayoutParams) mTxtTitle.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        txtValue = new TextView(context);
        LayoutParams valueLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        valueLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        txtValue.setLayoutParams(valueLayoutParams);
        txtValue.setTextSize(14);
        txtValue.setTextColor(getResources().getColor(R.color.app_theme_color));
        txtValue.setGravity(Gravity.RIGHT);
        addView(txtValue);

        // Index 0 is the first attribute in the ChooseWeekTextView styleable. The array is
        // recycled right after the single read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.ChooseWeekTextView);
        mTxtTitle.setText(typedArray.getString(0));
        typedArray.recycle();
    }

    public void setWeek(int week) {
        // The text is set before the field, so if formatting throws, the stored week keeps its old
        // value.
        txtValue.setText(DateTimeUtils.formatWeekRepeat(week));
        this.week = week;
    }

    public int getWeek() {
        return week;
    }

}
