/*
 * Carries a user record as Gson reads it, in seventeen public String fields from user_id to
 * is_followed, and moves it through parcels, for example nested inside CommentDetail.
 * writeToParcel and the Parcel constructor both walk the fields in declaration order with
 * writeString and readString. That call order, not where the methods sit in the class, defines the
 * parcel layout.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetail implements Parcelable {

    /**
     * Declared before the fields, which Java allows. Its seventeen writes must stay in step with
     * the seventeen reads in the constructor below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(fullname);
        dest.writeString(useremail);
        dest.writeString(profileimage);
        dest.writeString(password);
        dest.writeString(deviceType);
        dest.writeString(deviceToken);
        dest.writeString(loginToken);
        dest.writeString(status);
        dest.writeString(dateOfCreation);
        dest.writeString(totalPost);
        dest.writeString(isPrivate);
        dest.writeString(lastActivity);
        dest.writeString(totalYouFollowing);
        dest.writeString(totalYourFollowers);
        dest.writeString(isFollowing);
        dest.writeString(isFollowed);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("fullname")
    public String fullname;
    @Expose
    @SerializedName("useremail")
    public String useremail;
    @Expose
    @SerializedName("profileimage")
    public String profileimage;
    @Expose
    @SerializedName("password")
    public String password;
    @Expose
    @SerializedName("device_type")
    public String deviceType;
    @Expose
    @SerializedName("device_token")
    public String deviceToken;
    @Expose
    @SerializedName("login_token")
    public String loginToken;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("date_of_creation")
    public String dateOfCreation;
    @Expose
    @SerializedName("total_post")
    public String totalPost;
    /**
     * Even flags such as is_private, is_following and is_followed are Strings here, so callers
     * compare text rather than booleans.
     */
    @Expose
    @SerializedName("is_private")
    public String isPrivate;
    @Expose
    @SerializedName("last_activity")
    public String lastActivity;
    /**
     * The total_ counts also arrive as Strings and need parsing before any arithmetic.
     */
    @Expose
    @SerializedName("total_you_following")
    public String totalYouFollowing;
    @Expose
    @SerializedName("total_your_followers")
    public String totalYourFollowers;
    @Expose
    @SerializedName("is_following")
    public String isFollowing;
    @Expose
    @SerializedName("is_followed")
    public String isFollowed;


    /**
     * This is the only constructor. readString returns null where writeString wrote null, so null
     * fields survive a round trip.
     */
    protected UserDetail(Parcel in) {
        userId = in.readString();
        fullname = in.readString();
        useremail = in.readString();
        profileimage = in.readString();
        password = in.readString();
        deviceType = in.readString();
        deviceToken = in.readString();
        loginToken = in.readString();
        status = in.readString();
        dateOfCreation = in.readString();
        totalPost = in.readString();
        isPrivate = in.readString();
        lastActivity = in.readString();
        totalYouFollowing = in.readString();
        totalYourFollowers = in.readString();
        isFollowing = in.readString();
        isFollowed = in.readString();
    }

    /**
     * CommentDetail's readValue reaches this CREATOR through UserDetail's class loader to rebuild
     * its nested userDetail.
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
}
