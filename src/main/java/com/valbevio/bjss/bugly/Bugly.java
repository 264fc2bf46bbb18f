/*
 * Declares an empty class with no fields or methods.
 */
package com.valbevio.bjss.bugly;

public class Bugly {
}
