package com.mobile.myeye.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 用户密码输入框
 */
public class UserPassEditText extends EditText {
    /**
     * When this is null, edits are filtered but not forwarded.
     */
    UserPassTextWatcher listener;

    /**
     * UserPassEditText
     *
     * @param context context
     * @param attrs   attrs
     */
    public UserPassEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTextWatcher();

    }

    private void initTextWatcher() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) {
                    listener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is called before filtering. The setText calls below re-enter this
                // watcher, so the listener sees both the raw edit and the filtered result.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }

                // Strip spaces and multi-byte characters
                if (getText().toString().contains(" ")) {
                    // Every space is removed and the cursor goes to the end.
                    setText(getText().toString().replace(" ", ""));
                    setSelection(getText().toString().length());
                } else {
                    // A byte count above the char count means some character encodes to more than
                    // one byte in the default charset, UTF-8, where those are the non-ASCII
                    // characters. Each is removed wherever it is, and the other characters are
                    // kept. For example, "a中b" has 3 chars and 5 bytes and becomes "ab".
                    if (getText().toString().length() < getText().toString().getBytes().length) {
                        if (getText().toString().length() == 1) {
                            setText("");
                        } else {
                            setText(getText().toString().replaceAll("[^\\x00-\\x7F]", ""));
                        }
                        setSelection(getText().toString().length());
                    }
                }
            }
        });
    }

    /**
     * setUserPassTextWatcher
     *
     * @param textWatcher textWatcher
     */
    public void setUserPassTextWatcher(UserPassTextWatcher textWatcher) {
        listener = textWatcher;
    }

    public interface UserPassTextWatcher {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
