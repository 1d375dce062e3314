package com.mobile.myeye.utils;

/**
 * The rule an account password must meet (register, reset and change password): 8 to 32
 * characters, no spaces, at least one letter and at least one digit.
 */
public class PasswordChecker {

    public static boolean isValidPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 32) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            }
            if (c < 0x80 && Character.isLetter(c)) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }
}
