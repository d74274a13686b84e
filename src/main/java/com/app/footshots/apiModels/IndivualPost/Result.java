/*
 * Holds the full post behind one detail response: image and size, caption, place, counters, like
 * and save state, tagged people and products, the author and an optional comment. Gson fills it
 * from JSON. The Parcel constructor and writeToParcel carry the same 22 values in the same order,
 * so a post can be passed between components and rebuilt field for field. Many fields are public
 * and can be written directly; only totalFoots, youLike and yousave also have setters.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The post of post_detail. comment_detail is present only when the screen was opened for one
 * comment. Parcelable: PostDetailsModel writes it with writeValue and the post is handed on as an
 * Intent extra for editing.
 */
public class Result implements Parcelable {

    @SerializedName("post_id")
    @Expose
    public String postId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("post_image_url")
    @Expose
    public String postImageUrl;
    @SerializedName("post_caption")
    @Expose
    public String postCaption;
    @SerializedName("address")
    @Expose
    public String address;
    @SerializedName("post_number")
    @Expose
    public String postNumber;
    /**
     * Numbers: the screen counts them up and down, so the server must send plain integers.
     */
    @SerializedName("total_foots")
    @Expose
    public int totalFoots;
    /**
     * Primitive like totalFoots: a missing key reads as 0, and it crosses the Parcel with writeInt
     * and readInt.
     */
    @SerializedName("total_comments")
    @Expose
    public int totalComments;
    /**
     * The JSON key is matched letter for letter, so the key string must stay exactly as the server
     * spells it.
     */
    @SerializedName("date_dfference")
    @Expose
    public String dateDfference;
    /**
     * Numeric Strings; a decimal part is cut off before Integer.parseInt.
     */
    @SerializedName("pic_width")
    @Expose
    public String picWidth;
    @SerializedName("pic_height")
    @Expose
    public String picHeight;
    /**
     * Primitive int with no getter, read through the public field; a missing key gives 0.
     */
    @SerializedName("you_like")
    @Expose
    public int youLike;
    /**
     * Unlike youLike, this is a String, so any check against it is a String comparison.
     */
    @SerializedName("you_save")
    @Expose
    private String yousave;
    @SerializedName("is_private")
    @Expose
    public String isprivate;
    /**
     * Primitive, so a missing key reads as 0.
     */
    @SerializedName("footshot_of_month")
    @Expose
    private int footshot_of_month;
    @SerializedName("date_of_creation")
    @Expose
    private String dateOfCreation;
    /**
     * Coordinates stay Strings as received; parse them before use.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lng")
    @Expose
    private String lng;
    /**
     * Stays null when tags_people is missing. writeTypedList writes a null list as a marker, and
     * createTypedArrayList returns null for it, so null survives the round trip.
     */
    @SerializedName("tags_people")
    @Expose
    public ArrayList<TagsPerson> tagsPeople = null;
    @SerializedName("tags_product")
    @Expose
    public ArrayList<TagsProduct> tagsProduct = null;
    @SerializedName("user_detail")
    @Expose
    public UserDetail userDetail;
    /**
     * Null whenever comment_detail is missing from the response.
     */
    @SerializedName("comment_detail")
    @Expose
    private CommentDetail commentDetail;

    public String getPostId() {
        return postId;
    }

    public int getTotalFoots() {
        return totalFoots;
    }

    /**
     * Stored as given. Keeping the count in step with youLike and never below zero is up to the
     * caller.
     */
    public void setTotalFoots(int totalFoots) {
        this.totalFoots = totalFoots;
    }

    public void setYouLike(int youLike) {
        this.youLike = youLike;
    }

    public String getYousave() {
        return yousave;
    }

    public void setYousave(String yousave) {
        this.yousave = yousave;
    }

    public int getFootshot_of_month() {
        return footshot_of_month;
    }

    public String getDateOfCreation() {
        return dateOfCreation;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public ArrayList<TagsPerson> getTagsPeople() {
        return tagsPeople;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public CommentDetail getCommentDetail() {
        return commentDetail;
    }

    /**
     * Reads mirror writeToParcel one for one.
     */
    protected Result(Parcel in) {
        postId = in.readString();
        userId = in.readString();
        postImageUrl = in.readString();
        postCaption = in.readString();
        address = in.readString();
        postNumber = in.readString();
        totalFoots = in.readInt();
        totalComments = in.readInt();
        dateDfference = in.readString();
        picWidth = in.readString();
        picHeight = in.readString();
        youLike = in.readInt();
        yousave = in.readString();
        isprivate = in.readString();
        footshot_of_month = in.readInt();
        dateOfCreation = in.readString();
        lat = in.readString();
        lng = in.readString();
        // These pair with writeTypedList and rebuild each element through the element type's
        // CREATOR.
        tagsPeople = in.createTypedArrayList(TagsPerson.CREATOR);
        tagsProduct = in.createTypedArrayList(TagsProduct.CREATOR);
        // readValue gets each class's own loader so the nested object's class can be found on
        // rebuild; a null that was written reads back as null.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        commentDetail = (CommentDetail) in.readValue(CommentDetail.class.getClassLoader());
    }

    /**
     * Rebuilds a post on the receiving side, for example when it arrives as an Intent extra.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    /**
     * 0: no file descriptors among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags are not used. Nested lists and objects are written whole, so the copy holds its own
     * tags, author and comment.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(userId);
        dest.writeString(postImageUrl);
        dest.writeString(postCaption);
        dest.writeString(address);
        dest.writeString(postNumber);
        dest.writeInt(totalFoots);
        dest.writeInt(totalComments);
        dest.writeString(dateDfference);
        dest.writeString(picWidth);
        dest.writeString(picHeight);
        dest.writeInt(youLike);
        dest.writeString(yousave);
        dest.writeString(isprivate);
        dest.writeInt(footshot_of_month);
        dest.writeString(dateOfCreation);
        dest.writeString(lat);
        dest.writeString(lng);
        // Each element goes through its own writeToParcel, in list order, after a count.
        dest.writeTypedList(tagsPeople);
        dest.writeTypedList(tagsProduct);
        dest.writeValue(userDetail);
        dest.writeValue(commentDetail);
    }
}
