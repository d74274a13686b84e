package com.app.footshots.apiModels;

import java.io.Serializable;

/**
 * A tag placed on a photo in TagPeopleActivity: a person (tagType 0, with user id and name) or a
 * product (tagType 1, name only) at pointX/pointY. Serializable because lists of it travel as
 * Intent extras.
 */
public class TagsAdded implements Serializable {

    private String userID;
    private String userName;
    private int pointX;
    private int pointY;
    private int tagType;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
}
