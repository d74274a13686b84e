/*
 * Gson fills one page of saved posts, each tile holding a post id and an image URL; has_more tells
 * whether another page exists.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged post grid of saved_post_list.
 */
public class SavedPostListModel {

    /**
     * A primitive, so a missing err_code reads as 0.
     */
    @SerializedName("err_code")
    @Expose
    private int errCode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the reply lacks result; check it before iterating.
     */
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    /**
     * False when the key is missing, so a missing key reads as the last page.
     */
    @SerializedName("has_more")
    @Expose
    private boolean hasMore;

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    /**
     * One post tile of the grid.
     */
    public static class Result {

        @SerializedName("post_id")
        @Expose
        private String postId;
        @SerializedName("post_image_url")
        @Expose
        private String postImageUrl;

        public String getPostId() {
            return postId;
        }

        public String getPostImageUrl() {
            return postImageUrl;
        }
    }
}
