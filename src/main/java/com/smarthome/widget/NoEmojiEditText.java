/*
 * An EditText that removes the characters matched by a fixed pattern after every edit. When it
 * removes something, it shows an error message for two seconds and puts the cursor back as near
 * its old place as the shorter text allows. The text watcher does the filtering and rewrites the
 * text. A reusable Runnable, posted on the view and cancelled on detach, clears the error.
 */
package com.smarthome.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.smarthome.util.RegexUtils;
import com.xm.xmsmarthome.R;

import java.util.regex.Pattern;

/**
 * 过滤表情符号的EditText
 *
 */
public class NoEmojiEditText extends EditText {

    // 一次过滤是否已进行
    private boolean emojiRemoved = false;

    /**
     * Only the XML-inflation constructor exists. It attaches the filtering watcher once per view.
     */
    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupEmojiFilter();
    }

    /**
     * Created once and reused, so removeCallbacks can find and cancel a clear that is still
     * pending.
     */
    private Runnable clearErrorTask;

    private void initClearErrorTask() {
        if (null == clearErrorTask) {
            clearErrorTask = new Runnable() {
                @Override
                public void run() {
                    setError(null, null);
                }
            };
        }
    }

    /**
     * 去除输入内容中的表情符号，并短暂提示错误信息
     */
    private void setupEmojiFilter() {
        // 1.过滤表情监听
        addTextChangedListener(new TextWatcher() {
            private Pattern emojiPattern;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    return;
                }
                // The caret is read before setText, which resets it.
                int tempSelection = getSelectionStart();
                // Compiled on the first non-empty change and kept by this watcher after that.
                if (emojiPattern == null) {
                    String emojiRegex = "(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)";
                    emojiPattern = Pattern.compile(emojiRegex);
                }
                String resultStr = RegexUtils.removeMatches(emojiPattern, editable.toString());

                // Only lengths are compared. If the length is unchanged, nothing was removed, so
                // the text is left as it is.
                int resultStrLen = resultStr.length();
                // this part is important to avoid loop cycle:afterTextChanged->setText->afterTextChanged.
                if (resultStr == null
                        || resultStrLen == editable.length()) {
                    emojiRemoved = false;
                    return;
                }
                emojiRemoved = true;
                setText(resultStr);// this will re-trigger this function again.
                setError(getContext().getResources().getString(R.string.no_emoji));
                initClearErrorTask();
                // Removing before posting restarts the timer. After several removals in a row, the
                // error stays up for 2 s after the last one.
                removeCallbacks(clearErrorTask);
                postDelayed(clearErrorTask, 2000);
                // The saved caret was measured in the longer text. With a caret at 5 and a result
                // of length 3, it is moved to 3.
                if (tempSelection <= resultStrLen)
                    setSelection(tempSelection);
                else
                    setSelection(resultStrLen);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending clear from running on a view that is no longer attached.
        if (null != clearErrorTask)
            removeCallbacks(clearErrorTask);
    }
}
