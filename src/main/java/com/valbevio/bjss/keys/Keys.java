/*
 * Holds string keys for stored login fields and one result code.
 */
package com.valbevio.bjss.keys;

public class Keys {
    public static final String USERNAME = "userName_key";
    public static final String PASSWORD = "password_key";
    public static final String SAVEPASSWORD = "savePassword";
    public static final String LOGINED = "logined";
    public static final int RESULT_SUCCESS = 1560;
}
