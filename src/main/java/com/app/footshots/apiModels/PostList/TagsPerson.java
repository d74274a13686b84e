/*
 * Describes one person tagged on a post and is filled by Gson from JSON. It records the tag id,
 * the post and user it links, its position on the image as x and y strings, and the tagged user's
 * name and picture. Being Parcelable lets it travel inside Result's tagsPeople list.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagsPerson implements Parcelable {

    @SerializedName("tag_id")
    @Expose
    public String tagId;
    @SerializedName("post_id")
    @Expose
    public String postId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Kept as strings exactly as received; nothing here parses or range-checks the position.
     */
    @SerializedName("x_point")
    @Expose
    public String xPoint;
    @SerializedName("y_point")
    @Expose
    public String yPoint;
    @SerializedName("tag_status")
    @Expose
    public String tagStatus;
    @SerializedName("date_of_creation")
    @Expose
    public String dateOfCreation;
    @SerializedName("fullname")
    @Expose
    public String fullname;
    @SerializedName("profileimage")
    @Expose
    public String profileimage;

    /**
     * Reads the nine strings in the order writeToParcel writes them. Any of them may come back
     * null, since writeString accepts null and readString returns it.
     */
    protected TagsPerson(Parcel in) {
        tagId = in.readString();
        postId = in.readString();
        userId = in.readString();
        xPoint = in.readString();
        yPoint = in.readString();
        tagStatus = in.readString();
        dateOfCreation = in.readString();
        fullname = in.readString();
        profileimage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor expects; changing the order here
     * without changing it there scrambles every field after the change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(postId);
        dest.writeString(userId);
        dest.writeString(xPoint);
        dest.writeString(yPoint);
        dest.writeString(tagStatus);
        dest.writeString(dateOfCreation);
        dest.writeString(fullname);
        dest.writeString(profileimage);
    }

    /**
     * readList in Result finds this field through the TagsPerson class loader to rebuild each
     * tagged person.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TagsPerson> CREATOR = new Parcelable.Creator<TagsPerson>() {
        @Override
        public TagsPerson createFromParcel(Parcel in) {
            return new TagsPerson(in);
        }

        @Override
        public TagsPerson[] newArray(int size) {
            return new TagsPerson[size];
        }
    };
}
