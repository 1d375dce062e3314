/*
 * Classifies recorded-file names. The single letter after the first '[' picks a record or picture
 * kind, and numbers inside () or [] are parsed out. getFileDescription and getFileType run the
 * same letter test, one returning display text and the other an int kind. The .h264 branch knows
 * A, M, R, H and K, and the .jpg branch adds B and L. A null path throws in every method that
 * calls endsWith first.
 */
package com.mobile.myeye.utils;

import android.content.Context;

import com.lib.FunSDK;
import com.mobile.myeye.constant.StringResTables;

public class RecordFileUtils {

    /**
     * 根据文件名获取文件的描述
     * @param path 以.h264或.jpg结尾的文件名
     * @return 文件类型描述，其他后缀返回空串
     */
    public static String getFileDescription(Context context, String path) {

        // Text comes straight from nRecrodTypeName for .h264 but through context.getString on
        // nPicTypeName ids for .jpg. Index 0 is the default when no known letter follows '['.
        String description = "";

        if (path.endsWith(".h264")) {

            description = StringResTables.nRecrodTypeName[0];
            int s = path.indexOf('[');
            // s > 0 needs at least one character before '[', so a name that starts with '[' keeps
            // the default. substring(s + 1, s + 2) cannot overrun, because the name ends with the
            // suffix after the '['. For example, "ch1[M]0.h264" gives s 3, letter M and
            // nRecrodTypeName[2].
            if (s > 0) {
                String type = path.substring(s + 1, s + 2);

                if (type.equals("A")) {
                    description = StringResTables.nRecrodTypeName[1];
                } else if (type.equals("M")) {
                    description = StringResTables.nRecrodTypeName[2];
                } else if (type.equals("R")) {
                    description = StringResTables.nRecrodTypeName[3];
                } else if (type.equals("H")) {
                    description = StringResTables.nRecrodTypeName[4];
                } else if (type.equals("K")) {
                    description = StringResTables.nRecrodTypeName[5];
                }
            }
        } else if (path.endsWith(".jpg")) {
            description = context.getString(StringResTables.nPicTypeName[0]);
            int s = path.indexOf('[');
            if (s > 0) {
                String type = path.substring(s + 1, s + 2);
                if (type.equals("A")) {
                    description = context.getString(StringResTables.nPicTypeName[1]);
                } else if (type.equals("M")) {
                    description = context.getString(StringResTables.nPicTypeName[2]);
                } else if (type.equals("R")) {
                    description = context.getString(StringResTables.nPicTypeName[3]);
                } else if (type.equals("H")) {
                    description = context.getString(StringResTables.nPicTypeName[4]);
                } else if (type.equals("K")) {
                    description = context.getString(StringResTables.nPicTypeName[5]);
                } else if (type.equals("B")) {
                    description = context.getString(StringResTables.nPicTypeName[6]);
                } else if (type.equals("L")) {
                    description = context.getString(StringResTables.nPicTypeName[7]);
                }
            }
        }

        return description;
    }

    /**
     * 根据文件名中[]内的类型字母获取文件类型编号
     */
    public static int getFileType(String path) {

        // 0 is both the A result and the fallback for an unknown letter, a missing '[' or another
        // suffix, so callers cannot tell these apart. M and R share 2.
        int type = 0;

        if (path.endsWith(".h264")) {
            int s = path.indexOf('[');
            // s < path.length() holds for any index that was found, so s > 0 is the test that
            // decides, as in getFileDescription.
            if (s > 0 && s < path.length()) {
                String typeStr = path.substring(s + 1, s + 2);

                if (typeStr.equals("A")) {
                    type = 0;
                } else if (typeStr.equals("M")) {
                    type = 2;
                } else if (typeStr.equals("R")) {
                    type = 2;
                } else if (typeStr.equals("H")) {
                    type = 1;
                } else if (typeStr.equals("K")) {
                    type = 3;
                }
            }
        } else if (path.endsWith(".jpg")) {
            int s = path.indexOf('[');
            if (s > 0 && s < path.length()) {
                String typeStr = path.substring(s + 1, s + 2);
                if (typeStr.equals("A")) {
                    type = 0;
                } else if (typeStr.equals("M")) {
                    type = 2;
                } else if (typeStr.equals("R")) {
                    type = 2;
                } else if (typeStr.equals("H")) {
                    type = 1;
                } else if (typeStr.equals("K")) {
                    type = 3;
                } else if (typeStr.equals("B")) {
                    type = 4;
                } else if (typeStr.equals("L")) {
                    type = 5;
                }
            }
        }

        return type;
    }

    /**
     * 获得文件名中()内的数字
     *
     * @param path
     * @return ()内的数字，不是数字时返回 0
     */
    public static int parseParenthesizedNumber(String path) {

        if (StringUtils.isNullOrEmpty(path)) {
            return 0;
        }

        // Example "rec(12).h264": start is 3, end is 6, the text is "12" and the result is 12.
        // start == end happens only when both searches fail. Without '(', start is -1 and the ')'
        // search begins at 0, so the text before the first ')' is what gets checked.
        int start = path.indexOf("(", 0);
        int end = path.indexOf(")", start);

        if (start == end || end < 0) {
            return 0;
        }

        String number = path.substring(start + 1, end);

        if (!StringUtils.isNumeric(number)) {
            return 0;
        }

        return Integer.parseInt(number);
    }

    /**
     * 获得文件中的编号
     *
     * @param path type为0时 [A]sadsadasd[1][DEVICE_ALARM].jpg 返回 1 | path非法返回 0
     * @param type 0:第二个[]内的数字，1:最后一个[]内的数字
     * @return 编号，不是数字时返回 0
     */
    public static int extractBracketIndex(String path, int type) {

        // 判断非空
        if (StringUtils.isNullOrEmpty(path)) {
            return 0;
        }

        String str = "";
        switch (type) {
            case 0:
                int start = path.indexOf('[');
                int secondStart = path.indexOf('[', start + 1);
                int end = path.indexOf("]", secondStart);
                // Both are -1 when there is no second '['. Javadoc example: start 0, secondStart
                // 12, end 14, text "1".
                if (secondStart == end || end < 0) {
                    return 0;
                }
                str = path.substring(secondStart + 1, end);
                break;
            case 1:
                // With the Javadoc's example name, case 1 takes the last pair, DEVICE_ALARM, so
                // only a number in the final brackets counts. end <= start covers names with no
                // brackets (both -1) and a last ']' that comes before the last '['.
                end = path.lastIndexOf("]");
                start = path.lastIndexOf("[");
                if (end <= start) {
                    return 0;
                }
                str = path.substring(start + 1, end);
                break;
        }

        return (StringUtils.isNumeric(str)) ? Integer.parseInt(str) : 0;
    }

    /**
     * 获取图片文件的来源标签
     */
    public static String getFileSourceLabel(String path) {

        // Only .jpg names with A or P after the first '[' get a label.
        String fileSourceLabel = "";

        if (path.endsWith(".jpg")) {
            int s = path.indexOf('[');
            // s > 0 again ignores a '[' at index 0. The labels are FunSDK.TS results for the keys
            // visitor and human_induction, and other letters leave the label empty.
            if (s > 0) {
                String typeStr = path.substring(s + 1, s + 2);
                if (typeStr.equals("A")) {
                    fileSourceLabel = FunSDK.TS("visitor");
                } else if (typeStr.equals("P")) {
                    fileSourceLabel = FunSDK.TS("human_induction");
                }
            }
        }

        return fileSourceLabel;
    }
}
