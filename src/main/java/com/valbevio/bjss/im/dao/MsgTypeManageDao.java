/*
 * Room access to the em_msg_type table: bulk insert, delete and update by entity, all rows, or the
 * row of one type.
 */
package com.valbevio.bjss.im.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.valbevio.bjss.im.entity.MsgTypeManageEntity;

import java.util.List;

/**
 * 消息类型表操作
 */
@Dao
public interface MsgTypeManageDao {

    /**
     * Returns the new row ids in argument order; a clashing id replaces the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(MsgTypeManageEntity... entities);

    @Delete
    void delete(MsgTypeManageEntity... entities);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(MsgTypeManageEntity... entities);

    @Query("select * from em_msg_type")
    List<MsgTypeManageEntity> loadAllMsgTypeManage();

    /**
     * Null when no row has this type.
     */
    @Query("select * from em_msg_type where type = :type")
    MsgTypeManageEntity loadMsgTypeManage(String type);
}
