/*
 * Callback for a tap on the text content while no selection is active.
 */
package com.valbevio.bjss.widget.listener;

/**
 * 点击文本内容(未在选择文字时)
 */
public interface ContentOnclickListener {
    void onClick();
}
