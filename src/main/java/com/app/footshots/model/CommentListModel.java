package com.app.footshots.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment the user just wrote, kept on the feed row (PostList.Result) and shown under the post.
 * Client-side only: image holds the comment text, username the writer's name. Parcelable because
 * PostList.Result parcels its list of these.
 */
public class CommentListModel implements Parcelable {

    private String image;
    private String username;

    public CommentListModel(String image, String username) {
        this.image = image;
        this.username = username;
    }

    public String getImage() {
        return image;
    }

    public String getUsername() {
        return username;
    }

    protected CommentListModel(Parcel in) {
        image = in.readString();
        username = in.readString();
    }

    public static final Creator<CommentListModel> CREATOR = new Creator<CommentListModel>() {
        @Override
        public CommentListModel createFromParcel(Parcel in) {
            return new CommentListModel(in);
        }

        @Override
        public CommentListModel[] newArray(int size) {
            return new CommentListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeString(username);
    }
}
