/*
 * Declares an empty class with no fields or methods.
 */
package com.valbevio.bjss.util;

public class Input6Pwd {
}
