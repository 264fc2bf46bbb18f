/*
 * Plain data holder for one friend's profile, with every field a String except a list of image
 * words. It has no logic: values come in through the full constructor or the setters and go out
 * through the getters, with no validation or conversion.
 */
package com.valbevio.bjss.im.entity;

import java.util.ArrayList;
import java.util.List;

public class FriendModel {

    private String biyouId;
    private String biyouName;
    private String biyouAge;
    private String biyouConstellation;
    private String biyouRigion;
    private String biyouCover;
    private String biyouOnlineStatus;
    private String famousType;
    /**
     * Counts and statuses are held as text, so any numeric use needs parsing by the caller.
     * Nothing here checks the format.
     */
    private String curiousCount;
    private String logUserCuriousType;
    private String indexTag;
    private String wakeUpBiyouStatus;
    /**
     * The no-arg constructor leaves this as an empty ArrayList, so getImageWords returns a
     * non-null list until the full constructor or setImageWords assigns something else, which may
     * be null.
     */
    private List<String> imageWords = new ArrayList<>();

    public String getBiyouId() {
        return biyouId;
    }

    public void setBiyouId(String biyouId) {
        this.biyouId = biyouId;
    }

    public String getBiyouName() {
        return biyouName;
    }

    public void setBiyouName(String biyouName) {
        this.biyouName = biyouName;
    }

    public FriendModel() {
    }

    /**
     * The parameter order differs from the field order: imageWords comes before indexTag and
     * wakeUpBiyouStatus. Arguments must follow this order.
     */
    public FriendModel(String biyouId, String biyouName, String biyouAge, String biyouConstellation, String biyouRigion, String biyouCover, String biyouOnlineStatus, String famousType, String curiousCount, String logUserCuriousType, List<String> imageWords, String indexTag, String wakeUpBiyouStatus) {
        this.biyouId = biyouId;
        this.biyouName = biyouName;
        this.biyouAge = biyouAge;
        this.biyouConstellation = biyouConstellation;
        this.biyouRigion = biyouRigion;
        this.biyouCover = biyouCover;
        this.biyouOnlineStatus = biyouOnlineStatus;
        this.famousType = famousType;
        this.curiousCount = curiousCount;
        this.logUserCuriousType = logUserCuriousType;
        // The caller's list reference is stored rather than copied, so later changes by the caller
        // show through this model. A null argument replaces the default empty list with null.
        this.imageWords = imageWords;
        this.indexTag = indexTag;
        this.wakeUpBiyouStatus = wakeUpBiyouStatus;
    }

    public String getBiyouAge() {
        return biyouAge;
    }

    public void setBiyouAge(String biyouAge) {
        this.biyouAge = biyouAge;
    }

    public String getBiyouConstellation() {
        return biyouConstellation;
    }

    public void setBiyouConstellation(String biyouConstellation) {
        this.biyouConstellation = biyouConstellation;
    }

    public String getBiyouRigion() {
        return biyouRigion;
    }

    public void setBiyouRigion(String biyouRigion) {
        this.biyouRigion = biyouRigion;
    }

    public String getBiyouCover() {
        return biyouCover;
    }

    public void setBiyouCover(String biyouCover) {
        this.biyouCover = biyouCover;
    }

    public String getBiyouOnlineStatus() {
        return biyouOnlineStatus;
    }

    public void setBiyouOnlineStatus(String biyouOnlineStatus) {
        this.biyouOnlineStatus = biyouOnlineStatus;
    }

    public String getFamousType() {
        return famousType;
    }

    public void setFamousType(String famousType) {
        this.famousType = famousType;
    }

    public String getCuriousCount() {
        return curiousCount;
    }

    public void setCuriousCount(String curiousCount) {
        this.curiousCount = curiousCount;
    }

    public String getLogUserCuriousType() {
        return logUserCuriousType;
    }

    public void setLogUserCuriousType(String logUserCuriousType) {
        this.logUserCuriousType = logUserCuriousType;
    }

    /**
     * This returns the stored list itself, so changes made through it alter this model.
     */
    public List<String> getImageWords() {
        return imageWords;
    }

    /**
     * The reference is stored directly, so passing null makes getImageWords return null.
     */
    public void setImageWords(List<String> imageWords) {
        this.imageWords = imageWords;
    }

    public String getIndexTag() {
        return indexTag;
    }

    public void setIndexTag(String indexTag) {
        this.indexTag = indexTag;
    }

    public String getWakeUpBiyouStatus() {
        return wakeUpBiyouStatus;
    }

    public void setWakeUpBiyouStatus(String wakeUpBiyouStatus) {
        this.wakeUpBiyouStatus = wakeUpBiyouStatus;
    }
}
