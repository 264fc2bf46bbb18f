/*
 * Holds a string key and two integer type codes as shared constants.
 */
package com.valbevio.bjss.span;

public class SpanConfig {
    public static final String TYPE = "type";
    public static final int TYPE_URL = 100;
    public static final int TYPE_PARAM = 200;
}
