package com.app.footshots.tagfootshot.Model;

/**
 * A person who can be tagged on a picture.
 */
public class SomeOne {
    private final String userId;
    private final String fullName;

    public SomeOne(String userId, String fullName) {
        this.userId = userId;
        this.fullName = fullName;
    }

    public String getUserId() {
        return userId;
    }

    public String getFullName() {
        return fullName;
    }
}
