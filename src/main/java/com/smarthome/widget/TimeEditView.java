/*
 * Builds, in code, a numeric entry field for a delay with a unit label pinned to its right. The
 * field takes up to four digits, and a text watcher shows the unit label only while the field
 * holds text. The initial unit and a shared text appearance come from styled attributes, and
 * callers can change the unit later. Callers read the value back as a trimmed string.
 */
package com.smarthome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.FunSDK;
import com.smarthome.util.InputMethodUtils;
import com.xm.res.AppResources;
import com.xm.xmsmarthome.R;

public class TimeEditView extends RelativeLayout {

    private EditText editText;
    private TextView unitText;

    public TimeEditView(Context context) {
        // Builds the children with default attributes.
        super(context);
        initViews(context, null);
    }

    public TimeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TimeEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        // Both the ems limit and the length filter cap the field at four characters, so at most
        // 9999 can be typed.
        editText.setMaxEms(4);
        editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        editText.setPadding(8, 10, 8, 10);
        editText.setHint(FunSDK.TS("Please_enter_a_delay_time"));

        unitText = new TextView(context);
        unitText.setText(FunSDK.TS("s"));
        // The unit label needs an id because the edit field's LEFT_OF rule refers to it.
        unitText.setId(R.id.txtTimeUnit);
        unitText.setVisibility(GONE);
        unitText.setGravity(Gravity.CENTER_VERTICAL);

        addView(editText);
        addView(unitText);

        // addView gives each child default RelativeLayout params, so the casts hold and the rules
        // are set on those same params objects.
        LayoutParams wlp = (LayoutParams) unitText.getLayoutParams();
        wlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        wlp.addRule(RelativeLayout.CENTER_VERTICAL);
        wlp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        wlp.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        LayoutParams wlp2 = (LayoutParams) editText.getLayoutParams();
        wlp2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        wlp2.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The field fills the space left of the unit label, and its right gravity keeps the digits
        // next to the unit.
        wlp2.addRule(RelativeLayout.LEFT_OF, R.id.txtTimeUnit);
        wlp2.addRule(RelativeLayout.CENTER_VERTICAL);
        addTextWatcher();

        TypedArray styLe = context.obtainStyledAttributes(attrs, AppResources.styleable.TimeEditView);
        // Index 1 holds the unit type, defaulting to 0, which is passed through getUnitText.
        int timeUnit = styLe.getInt(1, 0);
        unitText.setText(getUnitText(timeUnit));
        // A missing text-appearance reference at index 0 returns −1, and then the txtStyle_4 style
        // is applied to both views.
        int textStyle = styLe.getResourceId(0, -1);

        if (textStyle == -1) {
            unitText.setTextAppearance(unitText.getContext(), R.style.txtStyle_4);
            editText.setTextAppearance(editText.getContext(), R.style.txtStyle_4);
        } else {
            unitText.setTextAppearance(unitText.getContext(), textStyle);
            editText.setTextAppearance(editText.getContext(), textStyle);
        }
        // Returns the TypedArray to the framework; reading from it after this point is not
        // allowed.
        styLe.recycle();
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the unit, so only the hint shows; any text makes the unit
                // visible again.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    if (unitText.getVisibility() != View.GONE)
                        unitText.setVisibility(View.GONE);
                } else if (unitText.getVisibility() != View.VISIBLE) {
                    unitText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public String getTime() {
        // May return an empty string; parsing it into a number is left to the caller.
        return editText.getText().toString().trim();
    }

    /**
     * Negative values are stored as 0; setting the text also fires the watcher, which shows the
     * unit.
     */
    public void setTime(int time) {
        time = time < 0 ? 0 : time;
        editText.setText(time + "");
    }

    /**
     * @param unitType 0: s, 1: m, 2: h, 3: d; any other value falls back to s
     */
    public void setTimeUnit(int unitType) {
        unitText.setText(getUnitText(unitType));
    }


    private String getUnitText(int type) {
        switch (type) {
            case 0:
                return FunSDK.TS("s");
            case 1:
                return FunSDK.TS("m");
            case 2:
                return FunSDK.TS("h");
            case 3:
                return FunSDK.TS("d");
        }
        // Unknown types fall through to seconds, the same as type 0.
        return FunSDK.TS("s");
    }

    public void clearInputFocus(){
        // Guards against a missing edit field.
        if(editText!=null){
            // Hides the soft keyboard before dropping focus, so the keyboard does not stay open
            // over an unfocused field.
            InputMethodUtils.hideSoftInput(editText);
            editText.clearFocus();
        }
    }
}
