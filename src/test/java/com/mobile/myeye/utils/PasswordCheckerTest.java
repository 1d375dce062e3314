package com.mobile.myeye.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The account password rule the register, reset and change-password pages check.
 */
public class PasswordCheckerTest {

    @Test
    public void lettersAndDigitsFromEightToThirtyTwo() {
        assertTrue(PasswordChecker.isValidPassword("abc12345"));
        assertFalse(PasswordChecker.isValidPassword("abc1234"));
        assertFalse(PasswordChecker.isValidPassword("abcdefgh"));
        assertFalse(PasswordChecker.isValidPassword("12345678"));
        assertFalse(PasswordChecker.isValidPassword("abc 12345"));
        assertFalse(PasswordChecker.isValidPassword("a1234567890123456789012345678901x"));
    }
}
