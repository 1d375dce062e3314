/*
 * Pairs a date with text content. On the first getContent call it cuts the content at the first
 * "---END_SIGN" marker and keeps the trimmed text for later calls.
 */
package com.mobile.myeye.data;

public class SignedText {
    private boolean sanitized = true;
    private String content;
    private String date;

    public SignedText(String date, String content) {
        this.content = content;
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public String getContent() {
        String trimmed;
        if (this.sanitized) {
            this.sanitized = false;
            int endMarker = this.content.indexOf("---END_SIGN");
            // A marker at position 0 is not cut, because endMarker must be positive. For example,
            // "abc---END_SIGN..." becomes "abc".
            if (endMarker > 0) {
                trimmed = this.content.substring(0, endMarker);
            } else {
                trimmed = this.content;
            }
            this.content = trimmed;
        }
        return this.content;
    }
}
