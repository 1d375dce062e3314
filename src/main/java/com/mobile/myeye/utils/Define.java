/*
 * Holds app-wide constants (prefix lists, string resource ids for switch and video alarm labels,
 * and Wi-Fi encryption kinds) and small predicates that classify integer status and type codes
 * against fixed sets. getIntFieldValue reads an int constant declared here by its name through
 * reflection.
 */
package com.mobile.myeye.utils;

import com.xm.xmsmarthome.R;

import java.lang.reflect.Field;

public class Define {
    public static final String[] prefixList = new String[]{"07810", "07510", "07531", "14840",
            "07510", "07531", "12502", "07518", "7832"};
    public static final String[] prefixListAlt = new String[]{"10842", "14841", "14840"};

    public static final int switch_on = com.xm.xmsmarthome.R.string.open;
    public static final int switch_off = com.xm.xmsmarthome.R.string.close;

    public static final int VideoMotion = com.xm.xmsmarthome.R.string.Video_Motion;
    public static final int VideoLoss = com.xm.xmsmarthome.R.string.Video_Loss;
    public static final int VideoBlind = com.xm.xmsmarthome.R.string.Video_Blind;

    public static enum WifiEncryption {
        WPA2_CCMP, WPA2_TKIP, WPA_TKIP, WPA_CCMP, WEP, NONE
    }

    /**
     * True for statuses 0, 4, 5, 6, 7, 9, 11 and 21; any other value, including negatives, is
     * false.
     */
    public static final boolean isOnlineStatus(int status) {
        switch (status) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 21:
                return true;
        }
        return false;
    }

    /**
     * Passes 1 to 3 through unchanged, maps 16 to 1 and everything else to 0; e.g. 16 gives 1 and
     * 4 gives 0.
     */
    public static final int toBinaryFlag(int value) {
        switch (value) {
            case 1:
            case 2:
            case 3:
                return value;
            case 16:
                return 1;
        }
        return 0;
    }

    /**
     * False only when type is one of the six listed values and mode is 1; e.g. type 2 with mode 0
     * returns true.
     */
    public static final boolean isEnabledForMode(int type, int mode) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 14:
            case 16:
            case 19:
                if (mode == 1)
                    return false;
                break;
        }
        return true;
    }

    public static final boolean isNotRestricted(int param) {
        switch (param) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
                return false;
        }
        return true;
    }

    public static final boolean isNotTypeTwoThreeEight(int type) {
        switch (type) {
            case 2:
            case 3:
            case 8:
                return false;

        }
        return true;
    }

    public static final boolean isTypeOneTwoThreeOrSixteen(int type) {
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 16:
                return true;
        }
        return false;
    }

    public static final boolean isSupportedCombo(int level, int type) {
        // A nonzero type folds both values into one key as level*100+type, e.g. level 6 type 1
        // gives 601 and returns false; with type 0 the key is level alone, so level 2 returns
        // false.
        switch (type != 0 ? level * 100 + type : level) {
            case 2:
            case 3:
            case 7:
            case 10:
            case 12:
            case 13:
            case 16:
            case 601:
            case 1:
                return false;
        }
        return true;
    }

    public static final boolean isAllowedCombo(int level, int type) {
        // Uses the same key as isSupportedCombo but a smaller rejection set, so level 0 type 7
        // (key 7) passes here while it fails there.
        switch (type != 0 ? level * 100 + type : level) {
            case 1:
            case 2:
            case 3:
            case 16:
            case 601:
                return false;
        }
        return true;
    }

    public static final boolean isActiveType(int type) {
        switch (type) {
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 16:
                return true;
        }
        return false;
    }

    public static final boolean isNotEight(int type) {
        switch (type) {
            case 8:
                return false;
        }
        return true;
    }

    public static final boolean isOneOrSixteen(int type) {
        switch (type) {
            case 1:
            case 16:
                return true;
        }
        return false;
    }

    public static final boolean isTypeTen(int type) {
        switch (type) {
            case 10:
                return true;
        }
        return false;
    }

    public static final boolean isTypeNineOrTen(int type) {
        switch (type) {
            case 9:
            case 10:
                return true;
        }
        return false;
    }

    /**
     * Returns 0 when the name matches no declared field, the field is not int-typed, or reading it
     * fails; the exception is printed, not thrown.
     */
    public static int getIntFieldValue(String name) {
        int value = 0;
        try {
            Field field = Define.class.getDeclaredField(name);
            if (field != null) {
                // getInt(null) reads a static field without an instance; e.g. "switch_on" yields
                // the id of R.string.open.
                if (field.getType().equals(Integer.TYPE) || field.getType().equals(Integer.class))
                    value = field.getInt(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
