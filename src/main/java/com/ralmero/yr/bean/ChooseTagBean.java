/*
 * One selectable tag with its ID, label, a count text and a selection flag that the UI can toggle.
 * The constructor fills only the count text and label.
 */
package com.ralmero.yr.bean;

/**
 * 标签数据Bean
 */
public class ChooseTagBean {
    private int tagId;//标签id
    private String tagLabel;//标签名
    /**
     * Held as a String, so it is shown as given rather than added up.
     */
    private String anchorNum;//标签手绘更新的人数
    private boolean isSelected;//标签是否选择

    /**
     * Leaves tagId at 0 and isSelected false until the setters are called.
     */
    public ChooseTagBean(String anchorNum, String tagLabel) {
        this.anchorNum = anchorNum;
        this.tagLabel = tagLabel;
    }

    public String getAnchorNum() {
        return anchorNum;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAnchorNum(String anchorNum) {
        this.anchorNum = anchorNum;
    }

    /**
     * Writes the isSelected field; the getter for it is isSelected().
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagLabel(String tagLabel) {
        this.tagLabel = tagLabel;
    }

}
