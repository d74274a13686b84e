/*
 * Represents one product tag on a post as Gson reads it. It holds a tag id, post and product ids,
 * x_point and y_point values, a creation date and the product name, all as strings. It is
 * Parcelable, and its Parcel constructor reads the seven strings in the same order writeToParcel
 * writes them.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagsProduct implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("post_id")
    private String postId;
    @Expose
    @SerializedName("product_id")
    private String productId;
    @Expose
    @SerializedName("x_point")
    private String xPoint;
    @Expose
    @SerializedName("y_point")
    private String yPoint;
    @Expose
    @SerializedName("date_of_creation")
    private String dateOfCreation;
    @Expose
    @SerializedName("product_name")
    private String productName;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getPostId() {
        return postId;
    }
    public void setPostId(String postId) {
        this.postId = postId;
    }
    public String getProductId() {
        return productId;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public String getXPoint() {
        return xPoint;
    }
    public void setXPoint(String xPoint) {
        this.xPoint = xPoint;
    }
    public String getYPoint() {
        return yPoint;
    }
    public void setYPoint(String yPoint) {
        this.yPoint = yPoint;
    }
    public String getDateOfCreation() {
        return dateOfCreation;
    }
    public void setDateOfCreation(String dateOfCreation) {
        this.dateOfCreation = dateOfCreation;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Uses readString throughout. Because every field is a String, no type tags are needed, and a
     * null written by writeString comes back as null.
     */
    protected TagsProduct(Parcel in) {
        id = in.readString();
        postId = in.readString();
        productId = in.readString();
        xPoint = in.readString();
        yPoint = in.readString();
        dateOfCreation = in.readString();
        productName = in.readString();
    }

    public static final Creator<TagsProduct> CREATOR = new Creator<TagsProduct>() {
        @Override
        public TagsProduct createFromParcel(Parcel in) {
            return new TagsProduct(in);
        }
        @Override
        public TagsProduct[] newArray(int size) {
            return new TagsProduct[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the parcel layout. Adding a write after postId without a matching
        // read at the same place in the constructor would shift every later field: productId would
        // read the new value, xPoint would read productId, and so on.
        dest.writeString(id);
        dest.writeString(postId);
        dest.writeString(productId);
        dest.writeString(xPoint);
        dest.writeString(yPoint);
        dest.writeString(dateOfCreation);
        dest.writeString(productName);
    }
}
