/*
 * Callback pair reporting success or failure of an operation, carrying no data.
 */
package com.valbevio.bjss.voiceroom.model;

public interface RoomMuListener {
    void onSuccess();

    void onError();
}
