/*
 * A list row with a checkable label on the left and one child declared in XML on the right. init
 * adds the label as child 0, sets default side padding and reads the label text, left icon and
 * right padding from styled attributes. onFinishInflate places child 1 between the label and the
 * right edge and adjusts it by type. The check methods pass straight through to the label.
 */
package com.smarthome.module.linkcenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.util.ViewUtils;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

/**
 * @function 左边为可选中的文字，右边为一个子View（文字或图片）
 */
public class LinkCenterLineView extends RelativeLayout {

    private CheckedTextView checkedText;

    public LinkCenterLineView(Context context) {
        super(context);
        init(context, null);
    }

    public LinkCenterLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LinkCenterLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setBackgroundResource(R.drawable.set_listview_bg_sel);
        checkedText = new CheckedTextView(context);
        // The label needs this id so the right-hand child can be placed RIGHT_OF it.
        checkedText.setId(R.id.txtName);
        checkedText.setGravity(Gravity.CENTER);
        checkedText.setTextAppearance(context, R.style.txtStyle_1);
        // Inserted at index 0 so the XML children follow it and the single right-hand child is
        // found at index 1.
        addView(checkedText, 0);
        // Replaces the CENTER gravity set above; the label text is vertically centred and starts
        // at the left.
        checkedText.setGravity(Gravity.CENTER_VERTICAL);
        checkedText.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        LayoutParams layoutParams = (LayoutParams) checkedText.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

        int padding = (int) ViewUtils.dpToPx(10);
        // Keeps any horizontal padding set in XML and uses 10dp only where it is 0. Vertical
        // padding is forced to 0.
        setPadding(getPaddingLeft() == 0 ? padding : getPaddingLeft(), 0
                , getPaddingRight() == 0 ? padding : getPaddingRight(), 0);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.LinkCenterLineView);
            // Styleable indexes used here: 0 is the label text, 1 the left drawable and 2 the
            // label's right padding.
            Drawable drawable = typedArray.getDrawable(1);
            if (drawable != null) {
                checkedText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                checkedText.setCompoundDrawablePadding((int) ViewUtils.dpToPx(6));
            }
            checkedText.setText(typedArray.getString(0));
            // The fallback of 80 is in pixels, not dp.
            checkedText.setPadding(0, 0, typedArray.getDimensionPixelSize(2
                    , 80), 0);
            typedArray.recycle();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Only logs. With no XML child, getChildAt(1) returns null and the lines below throw. With
        // more than one child, only child 1 is placed.
        if (getChildCount() > 2 || getChildCount() <= 1) {
            Log.e("LinkCenterLineView", "LinkCenterLineView 有且只能有一个子View");
        }

        View view = getChildAt(1);
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Aligning to the right edge and RIGHT_OF the label together make the child span from the
        // label's end to the row's right edge.
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, checkedText.getId());
        if (view instanceof TextView) {
            ((TextView) view).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            ((TextView) view).setSingleLine(true);
            // A text child gets a fixed 55dp height; an image child keeps its own height and is
            // drawn flush to the end.
            layoutParams.height = (int) ViewUtils.dpToPx(55);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_END);
        }

    }

    public void setLineTxt(String txt) {
        // An empty string is ignored and the old text stays. A null argument fails here, before
        // the label check.
        if (txt.isEmpty()) {
            return;
        }

        if (checkedText == null) {
            return;
        }

        checkedText.setText(txt);
    }

    public void setTxtNameImg(int left, int top, int right, int bottom) {
        // Takes drawable resource ids, where 0 means no drawable on that side.
        checkedText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public boolean isChecked() {
        return checkedText.isChecked();
    }

    public void setChecked(boolean checked) {
        checkedText.setChecked(checked);
    }

    public void toggle() {
        checkedText.toggle();
    }

}
