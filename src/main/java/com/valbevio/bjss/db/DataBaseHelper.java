/*
 * Stores string key/value pairs in one SQLite table through SQLiteOpenHelper, creating the table
 * when the database is first created. setKeyValue checks for the key with hasKey_Value and then
 * updates or inserts; getValue reads a value back with a fallback default. The data operations
 * catch and print their own exceptions instead of passing them on. Their locks are per instance,
 * and get returns a new instance on each call.
 */
package com.valbevio.bjss.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "six.db";

    public static DataBaseHelper get(Context context) {
        return new DataBaseHelper(context);
    }

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Table.SQL_CREATE_TABLE_MAP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The check and the write run under the same instance lock. If hasKey_Value fails, it reports
     * false and an insert is attempted.
     */
    public synchronized void setKeyValue(String k, String v) {
        if (hasKey_Value(k)) {
            update(k, v);
        } else {
            insert(k, v);
        }
    }

    private synchronized void insert(String k, String v) {
        try {
            ContentValues cv = new ContentValues();
            // Concatenating with "" turns null into the text "null", so a null key or value is
            // stored as that string.
            cv.put("K", "" + k);
            cv.put("VALUE", "" + v);
            this.getDB().insert(Table.TABLE_MAP, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void delete(String k) {
        try {
            String whereClause = "K=?";
            String[] whereArgs = {"" + k};
            this.getDB().delete(Table.TABLE_MAP, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void update(String k, String v) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("K", "" + k);
            cv.put("VALUE", "" + v);
            String whereClause = "K=?";
            String[] whereArgs = {"" + k};
            this.getDB().update(Table.TABLE_MAP, cv, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized String getValue(String k, String default_v) {
        // The default is returned when no row matches or the query throws. Example: getValue("a",
        // "x") with no row for "a" returns "x"; a null default comes back as "null".
        String result = "" + default_v;
        Cursor cursor;
        try {
            cursor = this.getDB().rawQuery("SELECT * FROM " + Table.TABLE_MAP + " WHERE " + "K" + " = ?",
                    new String[]{"" + k});

            // Only the first matching row is read if the key occurs more than once.
            if (cursor.moveToNext()) {
                result = "" + cursor.getString(cursor.getColumnIndex("VALUE"));
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public synchronized boolean hasKey_Value(String k) {
        int result_count = 0;
        Cursor cursor;

        try {
            cursor = this.getDB().rawQuery("SELECT * FROM " + Table.TABLE_MAP + " WHERE " + "K" + " = ?",
                    new String[]{"" + k});
            result_count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A count of one or more means present; an exception leaves the count at 0 and gives
        // false.
        return result_count == 0 ? false : true;
    }

    public SQLiteDatabase getDB() {
        // Opens the database, creating it and running onCreate the first time.
        return this.getWritableDatabase();
    }

    @Override
    public void close() {
        try {
            this.getDB().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearAllData() {
        try {
            String whereClause = null;
            String[] whereArgs = null;
            // A null where clause deletes every row.
            this.getDB().delete(Table.TABLE_MAP, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
