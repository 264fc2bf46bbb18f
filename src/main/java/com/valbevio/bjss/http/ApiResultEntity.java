package com.valbevio.bjss.http;

/**
 * The envelope every API answer comes in: {"status": 200, "msg": "...", "data": ...}.
 * JsonHelper maps the response text onto it with Jackson; data stays as Jackson built it
 * (Map, List, String or number), and callers cast it to what they expect.
 */
public class ApiResultEntity {

    private int status;//200成功，501登录失效，其余按接口约定
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
