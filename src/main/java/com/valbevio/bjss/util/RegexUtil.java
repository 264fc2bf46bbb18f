/*
 * Holds regex strings for validating decimal number input with at most one or two fractional
 * digits.
 */
package com.valbevio.bjss.util;

public class RegexUtil {
    /**
     * 最多一位小数点的正则表达式。<br>
     */
    public static final String PATTERN_MAX1AFTER_POINT = "(^[0-9](\\d+)?(\\.\\d{0,1})?$)|(^\\d\\.\\d{0,1}$)";
    /**
     * 最多两位小数点的正则表达式。<br>
     */
    public static final String PATTERN_MAX2AFTER_POINT = "(^[0-9](\\d+)?(\\.\\d{0,2})?$)|(^\\d\\.\\d{0,2}$)";
}
