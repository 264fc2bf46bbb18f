/*
 * Plain holder for one bubble task: an id, its content, a difficulty, an int type and a string
 * selection value. Each field-taking constructor sets id, content and difficulty plus at most one
 * of type or mSelect, leaving the other at its default of 0 or null.
 */
package com.valbevio.bjss.im.entity;

public class TaskModel {

    private String bubbleId;
    private String bubbleContent;
    private String difficultyLevel;
    /**
     * This is 0 whenever a constructor that omits type is used.
     */
    private int type;
    private String mSelect;

    public String getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public TaskModel() {
    }

    public TaskModel(String bubbleId, String bubbleContent, String difficultyLevel, int type) {
        this.bubbleId = bubbleId;
        this.bubbleContent = bubbleContent;
        this.difficultyLevel = difficultyLevel;
        this.type = type;
    }

    /**
     * This constructor leaves type at 0 and mSelect at null.
     */
    public TaskModel(String bubbleId, String bubbleContent, String difficultyLevel) {
        this.bubbleId = bubbleId;
        this.bubbleContent = bubbleContent;
        this.difficultyLevel = difficultyLevel;
    }

    /**
     * This constructor sets mSelect but leaves type at 0.
     */
    public TaskModel(String bubbleId, String bubbleContent, String difficultyLevel, String mSelect) {
        this.bubbleId = bubbleId;
        this.bubbleContent = bubbleContent;
        this.difficultyLevel = difficultyLevel;
        this.mSelect = mSelect;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getmSelect() {
        return mSelect;
    }

    public void setmSelect(String mSelect) {
        this.mSelect = mSelect;
    }
}
