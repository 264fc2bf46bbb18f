/*
 * Process-wide singleton that opens one Room CommentAppDatabase per user, names the file after an
 * MD5 of the user name, and signals creation through LiveData. initDb must run before
 * getCommentsDao returns a DAO, and switching users closes the old database first.
 */
package com.valbevio.bjss.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Room;

import com.valbevio.bjss.base.L;
import com.valbevio.bjss.im.mutil.MD5;

public class CommentDbHelper {
    private static final String TAG = "DemoDbHelper";
    private static CommentDbHelper instance;

    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();
    private Context mContext;
    private CommentAppDatabase mDatabase;
    private String currentUser;

    private CommentDbHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
    }

    public static CommentDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CommentDbHelper.class) {
                if (instance == null) {
                    instance = new CommentDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * 通过用户名初始化数据库
     * @param currentUser
     */
    public void initDb(String currentUser) {
        // The same user again returns early. A different user closes the current database before
        // the new one is opened.
        if (this.currentUser != null) {
            if (TextUtils.equals(this.currentUser, currentUser)) {
                L.i("you have opened the db");
                return;
            }
            closeDb();
        }

        this.currentUser = currentUser;
        String dbName = String.format("em_%1$s.db", MD5.encrypt2MD5((currentUser)));
        L.i("db name = " + dbName);
        // Queries are allowed on the main thread. A schema version change drops and recreates
        // tables instead of migrating, so stored rows are lost.
        mDatabase = Room.databaseBuilder(mContext, CommentAppDatabase.class, dbName)
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        // postValue delivers true on the main thread, so initDb may be called from any thread.
        mIsDatabaseCreated.postValue(true);
    }

    public LiveData<Boolean> getDatabaseCreatedObservable() {
        return mIsDatabaseCreated;
    }

    public void closeDb() {
        if (mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
        currentUser = null;
    }

    /**
     * 获取room数据库操作对象
     */
    public CommentsDao getCommentsDao() {
        if (mDatabase != null) {
            return mDatabase.commentsDao();
        }
        L.i("get appKeyDao failed, should init db first");
        return null;
    }
}
