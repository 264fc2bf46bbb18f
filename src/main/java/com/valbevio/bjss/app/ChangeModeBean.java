/*
 * An empty event type whose arrival makes App's setNight re-read the night-mode preference.
 */
package com.valbevio.bjss.app;

public class ChangeModeBean {
}
