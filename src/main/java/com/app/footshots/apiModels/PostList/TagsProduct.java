/*
 * Describes one product tagged on a post, filled by Gson and made Parcelable so that Result can
 * carry a list of them. It records the tag id, the post and product it links, its x and y position
 * on the image as strings, and the product's name.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TagsProduct implements Parcelable {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("post_id")
    @Expose
    public String postId;
    @SerializedName("product_id")
    @Expose
    public String productId;
    /**
     * Like the person tags, the position stays a string; nothing here converts it to a number.
     */
    @SerializedName("x_point")
    @Expose
    public String xPoint;
    @SerializedName("y_point")
    @Expose
    public String yPoint;
    @SerializedName("date_of_creation")
    @Expose
    public String dateOfCreation;
    @SerializedName("product_name")
    @Expose
    public String productName;

    /**
     * Reads the seven strings back in the order writeToParcel writes them, and a null written
     * there comes back as null.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(postId);
        dest.writeString(productId);
        dest.writeString(xPoint);
        dest.writeString(yPoint);
        dest.writeString(dateOfCreation);
        dest.writeString(productName);
    }

    /**
     * Result's readList reaches this field through the TagsProduct class loader to rebuild each
     * product tag.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TagsProduct> CREATOR = new Parcelable.Creator<TagsProduct>() {
        @Override
        public TagsProduct createFromParcel(Parcel in) {
            return new TagsProduct(in);
        }

        @Override
        public TagsProduct[] newArray(int size) {
            return new TagsProduct[size];
        }
    };
}
