package com.valbevio.bjss.im.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.valbevio.bjss.im.entity.AppKeyEntity;

import java.util.List;

/**
 * 同步key,操作
 */
@Dao
public interface AppKeyDao {

    //查询所有key
    @Query("select * from app_key  order by timestamp asc")
    List<AppKeyEntity> loadAllAppKeys();

    //查询
    @Query("select * from app_key where appKey = :appKey")
    List<AppKeyEntity> queryKey(String appKey);

    //添加 会刷新目标
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(AppKeyEntity... appKeyEntity);

    //list添加
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insert(List<AppKeyEntity> list);

    //删除
    @Transaction
    @Query("delete from app_key where appKey = :appKey")
    void deleteAppKey(String appKey);
}
