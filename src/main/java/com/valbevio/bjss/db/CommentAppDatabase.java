/*
 * Room database type whose only member hands out the CommentsDao for comment rows.
 */
package com.valbevio.bjss.db;

import androidx.room.RoomDatabase;

public abstract class CommentAppDatabase extends RoomDatabase {
    public abstract CommentsDao commentsDao();
}
