/*
 * Describes the author attached to a post, with every value kept as a string from JSON: name,
 * profile picture, post count, status, user id, privacy and follow flags, and follower counts. It
 * is Parcelable so that Result can carry it through writeValue and rebuild it with readValue.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail implements Parcelable {

    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("profileimage")
    @Expose
    public String profileimage;
    @SerializedName("total_post")
    @Expose
    public String totalPost;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * The privacy and follow flags stay strings; nothing here turns them into booleans.
     */
    @SerializedName("is_private")
    @Expose
    public String is_private;
    /**
     * is_following and is_followed are two separate flags, one for each direction of the follow.
     */
    @SerializedName("is_following")
    @Expose
    public String is_following;
    @SerializedName("is_followed")
    @Expose
    public String is_followed;
    @SerializedName("total_you_following")
    @Expose
    public String totalYouFollowing;
    @SerializedName("total_your_followers")
    @Expose
    public String totalYourFollowers;

    /**
     * Reads the ten strings in the order writeToParcel writes them. A field added to one method
     * but not the other shifts every value after it.
     */
    protected UserDetail(Parcel in) {
        fullname = in.readString();
        profileimage = in.readString();
        totalPost = in.readString();
        status = in.readString();
        userId = in.readString();
        is_private = in.readString();
        is_following = in.readString();
        is_followed = in.readString();
        totalYouFollowing = in.readString();
        totalYourFollowers = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same sequence the Parcel constructor reads; any of the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullname);
        dest.writeString(profileimage);
        dest.writeString(totalPost);
        dest.writeString(status);
        dest.writeString(userId);
        dest.writeString(is_private);
        dest.writeString(is_following);
        dest.writeString(is_followed);
        dest.writeString(totalYouFollowing);
        dest.writeString(totalYourFollowers);
    }

    /**
     * Result's readValue finds this field by class name to rebuild the author; newArray lets
     * Parcel build typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UserDetail> CREATOR = new Parcelable.Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel in) {
            return new UserDetail(in);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };
}
