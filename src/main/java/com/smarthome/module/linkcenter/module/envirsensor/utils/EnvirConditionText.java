/*
 * Converts alarm threshold conditions between a compact text form and display text. encodeRange
 * builds strings such as ">10&&<30", ">30||<-10" or "=5" from two ints. parseCondition splits such
 * a string back into a type code and one or two operand strings, and describeRange,
 * describeNamedRange and describeLabeledRange each lay that out differently using the strings
 * FunSDK.TS returns for keys, giving an empty string for an empty or unparseable condition.
 * isBitSet and packBits read and write single bits of a four-bit value, and describeReading labels
 * a current temperature, humidity or light reading by fixed bands.
 */
package com.smarthome.module.linkcenter.module.envirsensor.utils;

import android.text.TextUtils;

import com.lib.FunSDK;

public class EnvirConditionText {
    /**
     * And
     */
    private static final String S_AND_CONN = "&&";

    /**
     * Or
     */
    private static final String S_OR_CONN = "||";

    /**
     * Greater than
     */
    private static final String S_GT = ">";

    /**
     * Less than
     */
    private static final String S_LT = "<";

    /**
     * Equal to
     */
    private static final String S_EQUAL = "=";

    /**
     * Parse a condition such as "=5", ">1&&<9" or ">9||<1" into {type, value[, value]},
     * where type is "1" for a range joined by and, "2" for or, "3" for equal to.
     * Returns null if the condition cannot be parsed.
     */
    public static String[] parseCondition(String value) {
        String[] array = null;
        // An empty string makes charAt(0) throw, so callers must check for emptiness first; a
        // leading '=' means a single operand, so "=5" gives {"3","5"}.
        if (value.charAt(0) == '=') {
            return new String[]{"3", value.substring(1, value.length())};
        }
        // The first character is always skipped as the operator, so the first operand runs from
        // index 1 up to the first '&', and the second begins three characters after it, past the
        // doubled connector and the '<'. Example: ">10&&<30" has '&' at index 3, giving
        // {"1","10","30"}; ">-5&&<8" gives {"1","-5","8"}.
        int indexOfEnd = value.indexOf('&');
        if (indexOfEnd != -1) {
            if (value.contains(S_AND_CONN)) {
                int newIndx = indexOfEnd + 2;
                array = new String[3];
                array[0] = "1";
                array[1] = value.substring(1, indexOfEnd);
                array[2] = value.substring(newIndx + 1, value.length());
            }
        } else {
            // '|' is only looked for when there is no '&'; a string with neither symbol, such as
            // ">5", or with only a single connector character leaves array null.
            indexOfEnd = value.indexOf('|');
            if (indexOfEnd != -1) {
                if (value.contains(S_OR_CONN)) {
                    int newIndx = indexOfEnd + 2;
                    array = new String[3];
                    array[0] = "2";
                    array[1] = value.substring(1, indexOfEnd);
                    array[2] = value.substring(newIndx + 1, value.length());
                }
            }
        }
        return array;
    }

    /**
     * Description range
     */
    public static String describeRange(String unit, String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] arrays = parseCondition(value);
        if (null == arrays) {
            return result;
        }
        // Example: unit "%" and ">40&&<60" give the 'more_than' text, "40%", a line break, then
        // the 'and' text used as a format pattern with the 'less_than' text as its argument, and
        // "60%".
        StringBuffer sb = new StringBuffer();
        switch (arrays[0]) {
            case "1":
                if (arrays.length != 3) {
                    return result;
                }
                sb.append(FunSDK.TS("more_than")).append(arrays[1]).append(unit);
                sb.append("\n" + String.format(FunSDK.TS("and"), FunSDK.TS("less_than"))).append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case "2":
                if (arrays.length != 3) {
                    return result;
                }
                sb.append(FunSDK.TS("more_than")).append(arrays[1]).append(unit);
                sb.append("\n" + String.format(FunSDK.TS("or"), FunSDK.TS("less_than"))).append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case "3":
                if (arrays.length != 2) {
                    return result;
                }
                sb.append(FunSDK.TS("equal_to")).append(arrays[1]).append(unit);
                result = sb.toString();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Expressed as a range
     */
    public static String describeNamedRange(String unit, String name, String name2, String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] arrays = parseCondition(value);
        if (null == arrays) {
            return result;
        }
        StringBuffer sb = new StringBuffer();
        // The parsed type code is mapped to 0 for and, 1 for or and 2 for equal; type stays -1
        // only if no case matches, and then result stays empty.
        int type = -1;
        switch (arrays[0]) {
            case "3":
                type = 2;
                break;
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
        }
        switch (type) {
            case 0:
                if (arrays.length != 3) {
                    return result;
                }
                // Example: name "Temp", name2 "T", unit "C" and ">10&&<30" give "Temp:T>10C", the
                // 'and_no_stitching' text, then "T<30C".
                sb.append(name).append(":").append(name2).append(">").append(arrays[1]).append(unit);
                sb.append(FunSDK.TS("and_no_stitching")).append(name2).append("<").append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case 1:
                if (arrays.length != 3) {
                    return result;
                }
                sb.append(name).append(":").append(name2).append(">").append(arrays[1]).append(unit);
                sb.append(FunSDK.TS("or_no_stitching")).append(name2).append("<").append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case 2:
                if (arrays.length != 2) {
                    return result;
                }
                sb.append(name).append(":").append(name2).append(FunSDK.TS("equal_to")).append(arrays[1]).append(unit);
                result = sb.toString();
                break;
        }

        return result;
    }

    /**
     * Expression range
     */
    public static String describeLabeledRange(String title, String unit, String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        String[] arrays = parseCondition(value);
        if (null == arrays) {
            return result;
        }
        StringBuffer sb = new StringBuffer();
        // The title is written before the type is checked, but result is only assigned inside a
        // matched case, so a failed length check or an unmatched type returns an empty string, not
        // the bare title.
        sb.append(title).append(":");
        int type = -1;
        switch (arrays[0]) {
            case "3":
                type = 2;
                break;
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
        }
        switch (type) {
            case 0:
                if (arrays.length != 3) {
                    return result;
                }
                sb.append(S_GT).append(arrays[1]).append(unit);
                sb.append(FunSDK.TS("and_short") + S_LT).append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case 1:
                if (arrays.length != 3) {
                    return result;
                }
                sb.append(S_GT).append(arrays[1]).append(unit);
                sb.append(FunSDK.TS("or_short") + S_LT).append(arrays[2]).append(unit);
                result = sb.toString();
                break;
            case 2:
                if (arrays.length != 2) {
                    return result;
                }
                // Example: title "Humidity", unit "%" and "=50" give "Humidity:=50%".
                sb.append(S_EQUAL).append(arrays[1]).append(unit);
                result = sb.toString();
                break;
        }

        return result;
    }

    /**
     * Encode range; temperature values are shifted down by 20
     */
    public static String encodeRange(int min, int max, boolean isTmp) {
        StringBuffer sb = new StringBuffer();
        // The output is the form parseCondition reads: min equal to max gives "=", min below max
        // an and-range, min above max an or-range. The three comparisons cover every pair, so the
        // result is never empty. Example with isTmp: min 30 and max 50 give ">10&&<30", min 50 and
        // max 10 give ">30||<-10".
        if (isTmp) {
            if (min == max) {
                sb.append(S_EQUAL).append(min - 0x14);
            } else if (min > max) {
                sb.append(S_GT).append(min - 0x14).append(S_OR_CONN).append(S_LT).append(max - 0x14);
            } else if (min < max) {
                sb.append(S_GT).append(min - 0x14).append(S_AND_CONN).append(S_LT).append(max - 0x14);
            }
        } else {
            if (min == max) {
                sb.append(S_EQUAL).append(min);
            } else if (min > max) {
                sb.append(S_GT).append(min).append(S_OR_CONN).append(S_LT).append(max);
            } else if (min < max) {
                sb.append(S_GT).append(min).append(S_AND_CONN).append(S_LT).append(max);
            }
        }
        return sb.toString();
    }

    /**
     * Whether a bit is currently enabled
     */
    public static boolean isBitSet(int pos, int src) {
        // Example: pos 2 and src 5 (binary 101) give true. Java uses only the low five bits of an
        // int shift count, so pos 33 tests the same bit as pos 1.
        return ((src >> pos) & 1) == 1;
    }

    /**
     * Pack bit state: copies the lowest 4 bits of src, with the bit at pos replaced by bit
     */
    public static int packBits(int pos, int src, boolean bit) {
        // src is shifted right once per step, so its lowest bit is always the one for position i.
        // Bits above position 3 are dropped, and a pos outside 0 to 3 just copies the low four
        // bits. Example: pos 1, src 11 (binary 1011) and bit false give 9 (binary 1001).
        int result = 0;
        for (int i = 0; i < 4; i++) {
            if (i == pos) {
                result += ((bit ? 1 : 0) & 1) << i;
            } else {
                result += (src & 1) << i;
            }
            src = (src >> 1);
        }
        return result;
    }

    /**
     * Describe the current reading; type 0 is temperature, 1 humidity, 2 light
     */
    public static String describeReading(int value, int type) {
        String result = "";
        // Only types 0, 1 and 2 have a case; 3 passes this check but matches none, so it also
        // returns an empty string.
        if (type < 0 || type > 3) {
            return result;
        }
        StringBuffer sb;
        switch (type) {
            case 0:
                sb = new StringBuffer();
                sb.append(value);
                sb.append("\u2103,");
                // Example: 22 gives "22", the Celsius sign and a comma, followed by the
                // 'comfortable' text; 0 or below falls in the 'very_cold' band.
                if (value <= 0) {
                    sb.append(FunSDK.TS("very_cold"));
                } else if (value <= 15) {
                    sb.append(FunSDK.TS("cold"));
                } else if (value <= 28) {
                    sb.append(FunSDK.TS("comfortable"));
                } else {
                    sb.append(FunSDK.TS("heat"));
                }
                result = sb.toString();
                break;
            case 1:
                sb = new StringBuffer();
                sb.append(value);
                sb.append("%,");
                // Humidity from 41 to 60 uses the same 'comfortable' key as temperature; for
                // example 70 gives "70%," followed by the 'damp' text.
                if (value <= 40) {
                    sb.append(FunSDK.TS("dry"));
                } else if (value <= 60) {
                    sb.append(FunSDK.TS("comfortable"));
                } else {
                    sb.append(FunSDK.TS("damp"));
                }
                result = sb.toString();
                break;
            case 2:
                sb = new StringBuffer();
                sb.append(value).append(",");
                // Light readings get no unit; for example 50 gives "50," followed by the 'dusk'
                // text, and 101 or more gives 'daytime'.
                if (value <= 10) {
                    sb.append(FunSDK.TS("night"));
                } else if (value <= 100) {
                    sb.append(FunSDK.TS("dusk"));
                } else {
                    sb.append(FunSDK.TS("daytime"));
                }
                result = sb.toString();
                break;
        }
        return result;
    }

}
