/*
 * A Runnable whose run method does nothing, plus a counter starting at zero.
 */
package com.valbevio.bjss.anim;

public class RunnableImpl implements Runnable{
    int count = 0;
    @Override
    public void run() {

    }
}
