/*
 * Callback for the whisper flow that receives one string through onClick.
 */
package com.valbevio.bjss.widget.listener;

/**
 * 悄悄话发送成功，参数为服务器返回的 whisperConnId
 */
public interface WhispersListener {
    void onClick(String text);
}
