package com.valbevio.bjss.im.net;

/**
 * State of a Resource: finished with data, failed, or still loading.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
