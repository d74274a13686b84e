/*
 * A user filled by Gson and copied through a Parcel as part of Result and TimelineDetail, which
 * write it with writeValue. All five fields are strings, read back in the order writeToParcel
 * writes them.
 */
package com.app.footshots.apiModels.MessageModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user inside a chat message: the sender, or the author of a shared post.
 */
public class UserDetail implements Parcelable {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("fullname")
    @Expose
    private String fullname;
    @SerializedName("profileimage")
    @Expose
    private String profileimage;
    /**
     * Both follow states are kept as raw strings from the reply; nothing here checks or converts
     * their values.
     */
    @SerializedName("is_following")
    @Expose
    private String isFollowing;
    @SerializedName("is_followed")
    @Expose
    private String isFollowed;

    public String getUserId() {
        return userId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    public String getIsFollowing() {
        return isFollowing;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    /**
     * Field order here must match writeToParcel. readString returns null where null was written,
     * so missing fields survive the trip as null.
     */
    protected UserDetail(Parcel in) {
        userId = in.readString();
        fullname = in.readString();
        profileimage = in.readString();
        isFollowing = in.readString();
        isFollowed = in.readString();
    }

    /**
     * readValue in Result and TimelineDetail reaches this field by reflection to rebuild the user.
     */
    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(fullname);
        dest.writeString(profileimage);
        dest.writeString(isFollowing);
        dest.writeString(isFollowed);
    }
}
