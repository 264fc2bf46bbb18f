/*
 * Single-method callback whose onCrash is documented as the crash hook.
 */
package com.valbevio.bjss.crash;

public interface CallBack {

    /** 程序崩溃时触发 */
    public void onCrash();
}
