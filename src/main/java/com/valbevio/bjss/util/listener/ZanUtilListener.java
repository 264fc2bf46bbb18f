/*
 * Callback pair for a toggled state: one method signals it was set, the other that it was cleared.
 */
package com.valbevio.bjss.util.listener;

public interface ZanUtilListener{

    /**
     * 改变状态成功后调用
     */
    void collectionSuccess();

    /**
     * 取消状态成功后调用
     */
    void cancelSuccess();
}
