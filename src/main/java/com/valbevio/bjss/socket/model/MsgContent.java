package com.valbevio.bjss.socket.model;

/**
 * Body of one socket message, held by HistoryMessageReceive and SendMessageReceive. Nothing in
 * the app reads its parts, so it carries none.
 */
public class MsgContent {
}
