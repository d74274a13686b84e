/*
 * Holds the parsed reply listing the posts a user is tagged in: errCode, hasMore, message and a
 * list of Result posts. Each post carries its image, caption, location, counts and typed lists of
 * TagsPerson and TagsProduct. Unlike the other list models, hasMore is annotated and bound by the
 * key has_more, so even a Gson that requires @Expose fills it.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public  class UsertagpostlistModel {

    @SerializedName("err_code")
    @Expose
    public long errCode;
    @SerializedName("has_more")
    @Expose
    public boolean hasMore;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;


    /**
     * One post. It has no user_detail, country, city or state, so the poster is known only from
     * userId, fullname and profileimage.
     */
    public class Result {

        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("post_id")
        @Expose
        public String postId;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("profileimage")
        @Expose
        public String profileimage;
        @SerializedName("post_number")
        @Expose
        public String postNumber;
        @SerializedName("post_caption")
        @Expose
        public String postCaption;
        @SerializedName("post_status")
        @Expose
        public String postStatus;
        @SerializedName("post_image_url")
        @Expose
        public String postImageUrl;
        @SerializedName("lat")
        @Expose
        public String lat;
        @SerializedName("lng")
        @Expose
        public String lng;
        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("pic_width")
        @Expose
        public String picWidth;
        @SerializedName("pic_height")
        @Expose
        public String picHeight;
        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;
        /**
         * Counts are strings, so parse them before any arithmetic.
         */
        @SerializedName("total_foots")
        @Expose
        public String totalFoots;
        @SerializedName("total_comments")
        @Expose
        public String totalComments;
        /**
         * Null when the reply lacks the key. Elements are the top-level TagsPerson type defined
         * below, not a type nested in Result.
         */
        @SerializedName("tags_people")
        @Expose
        public List<TagsPerson> tagsPeople = null;
        @SerializedName("tags_product")
        @Expose
        public List<TagsProduct> tagsProduct = null;

    }
    /**
     * Tagged person on a post. xPoint and yPoint arrive as strings and must be parsed to place the
     * tag.
     */
    public class TagsPerson {

        @SerializedName("tag_id")
        @Expose
        public String tagId;
        @SerializedName("post_id")
        @Expose
        public String postId;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("profileimage")
        @Expose
        public String profileimage;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("tag_status")
        @Expose
        public String tagStatus;
        @SerializedName("x_point")
        @Expose
        public String xPoint;
        @SerializedName("y_point")
        @Expose
        public String yPoint;
        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;

    }
    /**
     * Tagged product on a post, placed by the same string xPoint and yPoint as TagsPerson.
     */
    public class TagsProduct {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("post_id")
        @Expose
        public String postId;
        @SerializedName("product_id")
        @Expose
        public String productId;
        @SerializedName("product_name")
        @Expose
        public String productName;
        @SerializedName("x_point")
        @Expose
        public String xPoint;
        @SerializedName("y_point")
        @Expose
        public String yPoint;
        @SerializedName("date_of_creation")
        @Expose
        public String dateOfCreation;

    }
}
