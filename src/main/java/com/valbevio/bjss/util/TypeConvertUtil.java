package com.valbevio.bjss.util;

import com.valbevio.bjss.base.StringUtil;

/**
 * Lenient conversions of the text values read from server maps (usually built as "" + map.get(key),
 * so a missing key arrives as "null"). A value that cannot be read gives 0, false or "".
 */
public class TypeConvertUtil {

    /**
     * "12" gives 12 and "12.7" gives 12 (numbers may arrive as decimals); null, "", "null" and
     * other text give 0.
     */
    public static int stringToInt(String s) {
        if (StringUtil.isEmpty(s)) {
            return 0;
        }
        s = s.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /**
     * An image width or height. It is used as a divisor for the aspect ratio, so a missing or
     * non-positive size gives 1 instead of 0.
     */
    public static int stringToIntImg(String s) {
        int i = stringToInt(s);
        return i > 0 ? i : 1;
    }

    /**
     * "true" (any case) gives true; everything else, including null and "null", gives false.
     */
    public static boolean stringToBoolean(String s) {
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        return Boolean.parseBoolean(s.trim());
    }

    /**
     * "0.35" gives 0.35; null, "", "null" and other text give 0.
     */
    public static double stringToDouble(String s) {
        if (StringUtil.isEmpty(s)) {
            return 0;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Rounds to the nearest int, for example 34.6 gives 35 (percentages from ratios).
     */
    public static int doubleToInt(double d) {
        return (int) Math.round(d);
    }

    /**
     * Layout sizes computed with Math.round come as long; they fit in an int.
     */
    public static int longToInt(long l) {
        return (int) l;
    }

    /**
     * Text for display: null and "null" become "".
     */
    public static String nullOfString(String s) {
        return StringUtil.formatNull(s, "", false);
    }
}
