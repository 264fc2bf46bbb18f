/*
 * Room row of em_msg_type: an auto-numbered id, a type name and one free text field.
 */
package com.valbevio.bjss.im.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the em_msg_type table: a message type and its extra field.
 */
@Entity(tableName = "em_msg_type")
public class MsgTypeManageEntity {
    /**
     * Room treats an id of 0 as unset and assigns the next number on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String extField;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField;
    }
}
