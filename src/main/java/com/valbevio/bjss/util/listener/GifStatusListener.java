/*
 * Callback pair reporting whether a load succeeded (getSuccess) or failed (getError).
 */
package com.valbevio.bjss.util.listener;

public interface GifStatusListener{

    /**
     * 加载成功
     */
    void getSuccess();

    /**
     * 加载失败
     */
    void getError();
}
