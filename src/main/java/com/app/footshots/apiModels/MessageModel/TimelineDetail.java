/*
 * A shared post, filled by Gson and copied through a Parcel whenever its enclosing message is,
 * since Result writes it with writeValue. The Parcel constructor reads the three strings, the int
 * and the nested author in the same order writeToParcel writes them.
 */
package com.app.footshots.apiModels.MessageModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The post shared in a "timeline" message. post_caption is compared with equals(""), so it must
 * not be null.
 */
public class TimelineDetail implements Parcelable {

    @SerializedName("post_id")
    @Expose
    private String postId;
    @SerializedName("post_caption")
    @Expose
    private String postCaption;
    @SerializedName("post_image_url")
    @Expose
    private String postImageUrl;
    /**
     * A primitive, so a reply without total_foots gives 0 rather than null.
     */
    @SerializedName("total_foots")
    @Expose
    private int totalFoots;
    @SerializedName("user_detail")
    @Expose
    private UserDetail userDetail;

    public String getPostId() {
        return postId;
    }

    public String getPostCaption() {
        return postCaption;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public int getTotalFoots() {
        return totalFoots;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    protected TimelineDetail(Parcel in) {
        postId = in.readString();
        postCaption = in.readString();
        postImageUrl = in.readString();
        // readInt must stay in the fourth position to pair with writeInt in writeToParcel.
        totalFoots = in.readInt();
        // The author is rebuilt through UserDetail's CREATOR, found via this class loader.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
    }

    public static final Creator<TimelineDetail> CREATOR = new Creator<TimelineDetail>() {
        @Override
        public TimelineDetail createFromParcel(Parcel in) {
            return new TimelineDetail(in);
        }

        @Override
        public TimelineDetail[] newArray(int size) {
            return new TimelineDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(postCaption);
        dest.writeString(postImageUrl);
        dest.writeInt(totalFoots);
        // The author may be null; writeValue records that, and readValue returns null for it.
        dest.writeValue(userDetail);
    }
}
