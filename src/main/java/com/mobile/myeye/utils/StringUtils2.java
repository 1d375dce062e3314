package com.mobile.myeye.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

public class StringUtils2 {

	/**
	 * True when both are null or both are equal.
	 */
	public static boolean isEqualNullSafe(String s1, String s2) {
		boolean flag = true;
		if (s1 == null && s2 != null || (s1 != null && s2 == null)) {
			return false;
		} else if (s1 == null && s2 == null) {
			return true;
		}
		if (s1.equals(s2)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	public static boolean isNullOrEmpty(String s1) {
		// The literal text "null" also counts as empty.
		if (s1 == null || s1.equals("") || s1.equals("null")) {
			return true;
		}
		return false;
	}

	/***
	 * 关键词部分高亮
	 * 
	 * @param oldStr
	 *            原始字串
	 * @param color
	 *            文字颜色
	 * @param keys
	 *            关键词
	 */
	public static SpannableString highlightKeywords(String oldStr, int color, String... keys) {
		Log.e("TTT", oldStr + "  " + keys);
		SpannableString spannableStr = new SpannableString(oldStr);
		// Only the first occurrence of each key is colored. An empty key matches at 0 with zero
		// width, so nothing is colored.
		for (String key : keys) {
			int len = key.length();
			int start = oldStr.indexOf(key);
			if (start > -1) {
				spannableStr.setSpan(new ForegroundColorSpan(color), start, (start + len),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStr;
	}

}
