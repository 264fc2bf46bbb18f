/*
 * Names the key/value table and the SQL that creates it if absent.
 */
package com.valbevio.bjss.db;

public class Table {
    public static final String TABLE_MAP = "table_map";
    public static final String SQL_CREATE_TABLE_MAP = "CREATE TABLE IF NOT EXISTS " + TABLE_MAP + "(_id INTEGER PRIMARY KEY AUTOINCREMENT,K NTEXT,VALUE NTEXT)";
}
