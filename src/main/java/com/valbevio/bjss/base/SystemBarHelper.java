/*
 * Declares an empty helper class with no fields or methods.
 */
package com.valbevio.bjss.base;

public class SystemBarHelper {
}
