/*
 * Plain data holder for one banner slide. The full constructor fills the image, title, author and
 * share fields, and the two-argument constructor fills only a RoomBean and viewType. Every field
 * is public and also has a getter and setter, so callers can use either. MultipleTypesAdapter
 * reads viewType to pick a layout. It then reads the other fields according to that type.
 */
package com.valbevio.bjss.banner;

import java.util.List;

/**
 * 每一条轮播图的数据，viewType是轮播图的类型，1-image 2-video 3-title 4-room
 */
public class DataBean {
    /**
     * All arguments are positional, and twelve of the fifteen are Strings, so swapping two of them
     * compiles without error. The order also differs from the field declaration order, for example
     * isAnon comes last but is declared ninth.
     */
    public DataBean(String rBId, String imageUrl, String title, String authtype, String nickname,
                    String headphoto, String authname, List hopeList, String userid, int viewType,String collectId,String thesistype,int collectType,String signature,String isAnon) {
        this.rBId = rBId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.authtype = authtype;
        this.nickname = nickname;
        this.headphoto = headphoto;
        this.authname = authname;
        // The raw list is stored as given, not copied, so later changes to the caller's list show
        // through this bean.
        this.hopeList = hopeList;
        this.userid = userid;
        this.viewType = viewType;
        this.collectId = collectId;
        this.thesistype = thesistype;
        this.collectType = collectType;
        this.signature = signature;
        // MultipleTypesAdapter treats only the exact string "yes" as anonymous. Any other value,
        // including null, is shown normally.
        this.isAnon = isAnon;
    }
    public String rBId;//首页每日一句 和萌芽日报 数据封装
    public String imageUrl;//图片
    public String title;//标题
    public String authtype;//认证方式
    /**
     * In the adapter, values 1 to 4 each open a different detail screen when the slide is tapped.
     * Any other value makes the tap do nothing.
     */
    public int collectType;//分享类型
    public String nickname;//用户名
    public String headphoto;//头像图片
    public String authname;//认证称号
    public String isAnon;//是否匿名状态
    public List hopeList;//用户爱好集合
    public String userid;//用户ID
    /**
     * Selects the holder and binding branch in MultipleTypesAdapter. A value the adapter does not
     * handle still gets the image layout, but no data is bound into it.
     */
    public int viewType;
    /**
     * Passed as the first id to every detail screen opened from an image slide.
     */
    public String collectId;
    /**
     * Only the collectType 2 detail screen receives this value.
     */
    public String thesistype;//种类id
    public String signature;//个性签名
    /**
     * Only the room slide (viewType 4) uses this, and it is set only by the two-argument
     * constructor or the setter.
     */
    public RoomBean roomBean;//粉丝房间

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public String getIsAnon() {
        return isAnon;
    }

    public void setIsAnon(String isAnon) {
        this.isAnon = isAnon;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Leaves every other field null or 0. Such a bean is only usable as a room slide, because the
     * image branch switches on authtype and would fail on its null.
     */
    public DataBean(RoomBean roomBean, int viewType) {
        this.roomBean = roomBean;
        this.viewType = viewType;
    }

    public List getHopeList() {
        return hopeList;
    }

    public void setHopeList(List hopeList) {
        this.hopeList = hopeList;
    }

    public String getAuthname() {
        return authname;
    }

    public void setAuthname(String authname) {
        this.authname = authname;
    }

    /**
     * Creates a bean with every field null or 0, to be filled later through the setters.
     */
    public DataBean() {
    }
    public String getrBId() {
        return rBId;
    }
    public void setrBId(String rBId) {
        this.rBId = rBId;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAuthtype() {
        return authtype;
    }
    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }


    public String getNickname() {
        return nickname;
    }
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getHeadphoto() {
        return headphoto;
    }
    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public int getViewType() {
        return viewType;
    }
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    public String getCollectId() {
        return collectId;
    }
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
    public String getThesistype() {
        return thesistype;
    }
    public void setThesistype(String thesistype) {
        this.thesistype = thesistype;
    }
    public int getCollectType() {
        return collectType;
    }
    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }
}
