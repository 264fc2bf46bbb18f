/*
 * Two callbacks that each receive the text chosen by a long press: quote it or copy it.
 */
package com.valbevio.bjss.widget.listener;

/**
 * 长按文字后的“引用”与“复制”操作
 */
public interface LongReferenceListener {
    void reference(String text);

    void copy(String text);
}
