/*
 * Holds one tagged person from a post's JSON: user id, name, profile image and the tag's x and y
 * position, all as Strings. It round-trips through a Parcel so a post's tag list can travel with
 * the post. writeToParcel and the Parcel constructor handle the five fields in one shared order,
 * and the post's list of these is rebuilt through CREATOR.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Person tag on a post. x_point and y_point are numeric Strings; callers parse them with
 * Double.parseDouble.
 */
public class TagsPerson implements Parcelable {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("fullname")
    private String fullname;
    @Expose
    @SerializedName("profileimage")
    private String profileimage;
    /**
     * Kept as the text received. Double.parseDouble throws NumberFormatException on non-numeric
     * text and NullPointerException on null, so a missing or malformed point fails there.
     */
    @Expose
    @SerializedName("x_point")
    private String xPoint;
    @Expose
    @SerializedName("y_point")
    private String yPoint;

    public String getUserId() {
        return userId;
    }

    public String getFullname() {
        return fullname;
    }

    public String getProfileimage() {
        return profileimage;
    }

    /**
     * Gson fills fields by reflection, not through getters, so this getter's name has no effect on
     * parsing.
     */
    public String getXPoint() {
        return xPoint;
    }

    public String getYPoint() {
        return yPoint;
    }

    /**
     * Five reads in the order of the five writes in writeToParcel. A field added in only one
     * method shifts the later values.
     */
    protected TagsPerson(Parcel in) {
        userId = in.readString();
        fullname = in.readString();
        profileimage = in.readString();
        xPoint = in.readString();
        yPoint = in.readString();
    }

    /**
     * The post's Parcel constructor rebuilds its tag list one element at a time through this
     * CREATOR.
     */
    public static final Creator<TagsPerson> CREATOR = new Creator<TagsPerson>() {
        @Override
        public TagsPerson createFromParcel(Parcel in) {
            return new TagsPerson(in);
        }

        @Override
        public TagsPerson[] newArray(int size) {
            return new TagsPerson[size];
        }
    };

    /**
     * 0: no file descriptors in the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(fullname);
        dest.writeString(profileimage);
        dest.writeString(xPoint);
        dest.writeString(yPoint);
    }
}
