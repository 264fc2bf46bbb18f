/*
 * Callback with a single no-argument method, getSuccess, that signals completion.
 */
package com.valbevio.bjss.util.listener;

public interface GetTabStatusListener {

    void getSuccess();
}
