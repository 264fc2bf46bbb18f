/*
 * Immutable holder for one message string; getInstance builds a new object on every call.
 */
package com.valbevio.bjss.voiceroom.model;

public class MessageRoomClear {
    public final String message;

    public static MessageRoomClear getInstance(String message) {
        return new MessageRoomClear(message);
    }

    private MessageRoomClear(String message) {
        this.message = message;
    }
}
