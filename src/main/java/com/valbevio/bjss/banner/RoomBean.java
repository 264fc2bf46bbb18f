/*
 * Plain data holder for one voice room shown in the room banner slide. Every value is kept as a
 * String, including counts, times and the status flag. MultipleTypesAdapter reads flag, roomId,
 * headphoto, roomName, nickName, roomType and the mic user list. The flag strings "0" and "2"
 * block entry to the room, and any other value allows the server check.
 */
package com.valbevio.bjss.banner;

import java.util.List;

public class RoomBean {

    private String headphoto;//头像
    private String nickName;//昵称
    /**
     * A String here, unlike the int collectType in DataBean.
     */
    private String collectType;
    private String createUserId;//创建人id
    private String roomId;//房间id
    private String roomName;//房间名
    private String roomType;//房间类型名
    private String roomTypeId;//房间类型id
    private String createTime;//创建房间时间
    private String speakStatus;
    /**
     * Kept as text, so a numeric use needs parsing by the caller.
     */
    private String onlineUserCount;//在线人数
    private String ptime;
    /**
     * The adapter shows "dissolved" for "0" and "closed" for "2", and only other values proceed to
     * entry.
     */
    private String flag;//房间是否被解散
    /**
     * Raw list that the adapter passes unchanged to the Icons5 widget. It stays null unless the
     * setter is called.
     */
    private List radioMicUserInfoDTOList;//麦上人的用户信息

    public String getCollectType() {
        return collectType;
    }

    public void setCollectType(String collectType) {
        this.collectType = collectType;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(String speakStatus) {
        this.speakStatus = speakStatus;
    }

    public String getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(String onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List getRadioMicUserInfoDTOList() {
        return radioMicUserInfoDTOList;
    }

    public void setRadioMicUserInfoDTOList(List radioMicUserInfoDTOList) {
        this.radioMicUserInfoDTOList = radioMicUserInfoDTOList;
    }

    /**
     * Takes thirteen Strings in an order different from the field declarations, so misplaced
     * arguments compile without error. The mic user list is not a parameter and stays null.
     */
    public RoomBean(String collectType, String ptime, String roomId, String roomName, String roomType, String roomTypeId, String createTime, String speakStatus, String onlineUserCount, String createUserId, String nickName, String headphoto, String flag) {
        this.collectType = collectType;
        this.ptime = ptime;
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomType = roomType;
        this.roomTypeId = roomTypeId;
        this.createTime = createTime;
        this.speakStatus = speakStatus;
        this.onlineUserCount = onlineUserCount;
        this.createUserId = createUserId;
        this.nickName = nickName;
        this.headphoto = headphoto;
        this.flag = flag;
    }

    /**
     * Leaves every field null, including flag, which the adapter then treats like an open room.
     */
    public RoomBean() {
    }

}
