/*
 * Declares an empty public class with no fields or methods.
 */
package com.valbevio.bjss.rich;

public class RichUtil {
}
