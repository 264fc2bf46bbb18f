/*
 * Immutable one-string message holder; getInstance returns a fresh object each time.
 */
package com.valbevio.bjss.voiceroom.model;

public class MessageWrap {
    public final String message;

    public static MessageWrap getInstance(String message) {
        return new MessageWrap(message);
    }

    private MessageWrap(String message) {
        this.message = message;
    }
}
