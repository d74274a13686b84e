/*
 * Models one post in the list, as Gson maps it from JSON keys, and makes it Parcelable so a post
 * can be passed between screens. A post holds its caption, its image and size, its place, its
 * counts, its author, a link detail, tagged people, tagged products and comments. The Parcel
 * constructor and writeToParcel walk the fields in one fixed order. Each of the three lists has a
 * leading presence byte. Nested objects such as UserDetail and UrlDetail go through writeValue,
 * which hands them to their own writeToParcel. Most numeric or flag-like server values, such as
 * pic sizes, counts, is_private and you_like, are kept as strings.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.footshots.model.CommentListModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result implements Parcelable {

    @SerializedName("post_id")
    @Expose
    public String postId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("post_caption")
    @Expose
    public String postCaption;
    @SerializedName("post_image_url")
    @Expose
    public String postImageUrl;
    @SerializedName("pic_height")
    @Expose
    public String picHeight;
    @SerializedName("pic_width")
    @Expose
    public String picWidth;
    @SerializedName("is_private")
    @Expose
    public String isprivate;
    @SerializedName("address")
    @Expose
    public String address;
    /**
     * Typed as Object so that any JSON value fits: Gson yields a String for text, a Double for a
     * number, a map for an object and null for null. This is the same for city, state and country.
     */
    @SerializedName("fulladdress")
    @Expose
    public Object fulladdress;
    @SerializedName("city")
    @Expose
    public Object city;
    @SerializedName("state")
    @Expose
    public Object state;
    @SerializedName("country")
    @Expose
    public Object country;
    @SerializedName("lat")
    @Expose
    public String lat;
    @SerializedName("lng")
    @Expose
    public String lng;
    @SerializedName("post_number")
    @Expose
    public String postNumber;
    @SerializedName("total_foots")
    @Expose
    public String total_foots;
    /**
     * An int, unlike most counters here. A missing key leaves 0, and a non-numeric JSON value
     * makes Gson fail the whole parse.
     */
    @SerializedName("footshot_of_month")
    @Expose
    public int footshot_of_month;

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    @SerializedName("post_status")
    @Expose
    public String postStatus;
    @SerializedName("date_of_creation")
    @Expose
    public String dateOfCreation;
    @SerializedName("user_detail")
    @Expose
    public UserDetail userDetail;
    /**
     * Gson matches keys exactly, so this key must stay spelled as the server sends it, or the
     * field will stay null.
     */
    @SerializedName("date_dfference")
    @Expose
    public String dateDfference;
    @SerializedName("post_type")
    @Expose
    public String postType;
    @SerializedName("media_type")
    @Expose
    public String mediaType;
    /**
     * Carried through a parcel with writeValue, which stores the class name ahead of the object so
     * that readValue can find UrlDetail.CREATOR again.
     */
    private UrlDetail url_detail;

    @SerializedName("tags_people")
    @Expose
    public ArrayList<TagsPerson> tagsPeople = null;
    @SerializedName("tags_product")
    @Expose
    public ArrayList<TagsProduct> tagsProduct = null;

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }



    public int getFootshot_of_month() {
        return footshot_of_month;
    }

    public void setFootshot_of_month(int footshot_of_month) {
        this.footshot_of_month = footshot_of_month;
    }

    public String getTotal_foots() {
        return total_foots;
    }

    public void setTotal_foots(String total_foots) {
        this.total_foots = total_foots;
    }

    /**
     * Reads back the stream that writeToParcel wrote, field by field in the same order. Adding a
     * field means inserting it at the same spot in both methods.
     */
    protected Result(Parcel in) {
        postId = in.readString();
        userId = in.readString();
        postCaption = in.readString();
        postImageUrl = in.readString();
        picHeight = in.readString();
        picWidth = in.readString();
        isprivate = in.readString();
        address = in.readString();
        // Each readValue here matches a writeValue in writeToParcel and rebuilds whichever type
        // was stored, or null.
        fulladdress = in.readValue(Object.class.getClassLoader());
        city = in.readValue(Object.class.getClassLoader());
        state = in.readValue(Object.class.getClassLoader());
        country = in.readValue(Object.class.getClassLoader());
        lat = in.readString();
        lng = in.readString();
        postNumber = in.readString();
        total_foots = in.readString();
        footshot_of_month = in.readInt();
        postStatus = in.readString();
        dateOfCreation = in.readString();
        // The cast holds because the matching writeValue stored either a UserDetail or null; a
        // null author comes back as null.
        userDetail = (UserDetail) in.readValue(UserDetail.class.getClassLoader());
        dateDfference = in.readString();
        postType = in.readString();
        mediaType = in.readString();
        url_detail = (UrlDetail) in.readValue(UrlDetail.class.getClassLoader());
        // Example: a post with no tagged people wrote 0x00, so tagsPeople becomes null. One with
        // an empty list wrote 0x01 and a zero-length list, so tagsPeople comes back empty.
        if (in.readByte() == 0x01) {
            tagsPeople = new ArrayList();
            in.readList(tagsPeople, TagsPerson.class.getClassLoader());
        } else {
            tagsPeople = null;
        }
        if (in.readByte() == 0x01) {
            tagsProduct = new ArrayList();
            in.readList(tagsProduct, TagsProduct.class.getClassLoader());
        } else {
            tagsProduct = null;
        }
        // These four strings sit after both tag lists in the stream, so their position depends on
        // those lists being read in full first.
        totalComments = in.readString();
        youLike = in.readString();
        yousave = in.readString();
        shareurl = in.readString();
        // The same presence-byte scheme as the tag lists, this time for the comments attached to
        // the post.
        if (in.readByte() == 0x01) {
            commentListModels = new ArrayList();
            in.readList(commentListModels, CommentListModel.class.getClassLoader());
        } else {
            commentListModels = null;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    /**
     * Has no Gson key and starts false; isShowing and setShowing read and write it.
     */
    public boolean isShowing = false;

    public String getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(String totalComments) {
        this.totalComments = totalComments;
    }

    @SerializedName("total_comments")
    @Expose
    public String totalComments;

    /**
     * Has no Gson key and starts as an empty list. The Parcel constructor overwrites it and sets
     * it to null when the flag byte it reads is not 0x01.
     */
    ArrayList<CommentListModel> commentListModels = new ArrayList<>();

    public UrlDetail getUrl_detail() {
        return url_detail;
    }

    public void setUrl_detail(UrlDetail url_detail) {
        this.url_detail = url_detail;
    }

    public String getIsprivate() {
        return isprivate;
    }

    public void setIsprivate(String isprivate) {
        this.isprivate = isprivate;
    }

    public String getYousave() {
        return yousave;
    }

    public void setYousave(String yousave) {
        this.yousave = yousave;
    }

    @SerializedName("you_like")
    @Expose
    public String youLike;

    @SerializedName("you_save")
    @Expose
    public String yousave;

    @SerializedName("share_url")
    @Expose
    public String shareurl;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostCaption() {
        return postCaption;
    }

    public void setPostCaption(String postCaption) {
        this.postCaption = postCaption;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public void setPostImageUrl(String postImageUrl) {
        this.postImageUrl = postImageUrl;
    }

    public String getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(String picHeight) {
        this.picHeight = picHeight;
    }

    public String getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(String picWidth) {
        this.picWidth = picWidth;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Object getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(Object fulladdress) {
        this.fulladdress = fulladdress;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPostNumber() {
        return postNumber;
    }

    public void setPostNumber(String postNumber) {
        this.postNumber = postNumber;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(String postStatus) {
        this.postStatus = postStatus;
    }

    public String getDateOfCreation() {
        return dateOfCreation;
    }

    public void setDateOfCreation(String dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public String getDateDfference() {
        return dateDfference;
    }

    public void setDateDfference(String dateDfference) {
        this.dateDfference = dateDfference;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this post.
     */
    public ArrayList<TagsPerson> getTagsPeople() {
        return tagsPeople;
    }

    public void setTagsPeople(ArrayList<TagsPerson> tagsPeople) {
        this.tagsPeople = tagsPeople;
    }

    public ArrayList<TagsProduct> getTagsProduct() {
        return tagsProduct;
    }

    public void setTagsProduct(ArrayList<TagsProduct> tagsProduct) {
        this.tagsProduct = tagsProduct;
    }

    public String getYouLike() {
        return youLike;
    }

    public void setYouLike(String youLike) {
        this.youLike = youLike;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    /**
     * Returns the live list, so a caller that adds a comment changes this post directly. It can be
     * null after a parcel round trip.
     */
    public ArrayList<CommentListModel> getCommentListModels() {
        return commentListModels;
    }

    public void setCommentListModels(ArrayList<CommentListModel> commentListModels) {
        this.commentListModels = commentListModels;
    }



    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
        dest.writeString(userId);
        dest.writeString(postCaption);
        dest.writeString(postImageUrl);
        dest.writeString(picHeight);
        dest.writeString(picWidth);
        dest.writeString(isprivate);
        dest.writeString(address);
        // writeValue stores a type tag before each of these Object values. A value of a type
        // Parcel cannot marshal makes it throw a RuntimeException.
        dest.writeValue(fulladdress);
        dest.writeValue(city);
        dest.writeValue(state);
        dest.writeValue(country);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(postNumber);
        dest.writeString(total_foots);
        dest.writeInt(footshot_of_month);
        dest.writeString(postStatus);
        dest.writeString(dateOfCreation);
        dest.writeValue(userDetail);
        dest.writeString(dateDfference);
        dest.writeString(postType);
        dest.writeString(mediaType);
        dest.writeValue(url_detail);
        // Writes 0x00 alone for null, or 0x01 followed by the list. readList on the other side
        // needs the TagsPerson class loader to find each entry's CREATOR.
        if (tagsPeople == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tagsPeople);
        }
        if (tagsProduct == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(tagsProduct);
        }
        dest.writeString(totalComments);
        dest.writeString(youLike);
        dest.writeString(yousave);
        dest.writeString(shareurl);
        // The last item in the stream. It follows the same null-or-list rule, and each entry is
        // written with writeList's per-item type tagging.
        if (commentListModels == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(commentListModels);
        }
    }

    /**
     * Android looks up this static field to rebuild a Result, including when it sits inside
     * PostListModel's result list.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
