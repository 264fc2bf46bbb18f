/*
 * Declares an empty public class with no fields or methods.
 */
package com.valbevio.bjss.jpush;

public class HandleMessage {
}
