package com.smarthome.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {

    /**
     * 删除源字符串中正则匹配的内容
     *
     * @param p 正则表达式
     * @param src 源字符串
     * @return 替换后的字符串，源字符串为空时返回null
     */
    public static String removeMatches(Pattern p, String src) {
        // Both null and "" return null, not an empty string. p must be non-null.
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        return p.matcher(src).replaceAll("");
    }
}
