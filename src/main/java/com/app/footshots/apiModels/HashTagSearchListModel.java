package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Paged hashtag suggestions of search_tag_list. has_more is boxed; callers check it for null.
 */
public class HashTagSearchListModel {

    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private Boolean hasMore;

    public ArrayList<Result> getResult() {
        return result;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    /**
     * One hashtag: fullname is the tag itself including "#", product_count the text shown beside
     * it (e.g. "12 Footshots").
     */
    public static class Result {

        @SerializedName("fullname")
        @Expose
        private String fullname;
        @SerializedName("product_count")
        @Expose
        private String productCount;

        public String getFullname() {
            return fullname;
        }

        public String getProductCount() {
            return productCount;
        }
    }
}
