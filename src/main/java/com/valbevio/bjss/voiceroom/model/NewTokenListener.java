/*
 * Callback pair giving a fetched token on success, or an error without details.
 */
package com.valbevio.bjss.voiceroom.model;

public interface NewTokenListener {
    void onSuccess(String token);
    void onError();
}
