/*
 * Wraps a post-detail response, as Gson reads it, into an error code, a message and one Result,
 * and makes it a Parcelable. The Parcel constructor mirrors writeToParcel field by field.
 */
package com.app.footshots.apiModels.IndivualPost;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostDetailsModel implements Parcelable {

    @Expose
    @SerializedName("err_code")
    public long errCode;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("result")
    public Result result;

    protected PostDetailsModel(Parcel in) {
        errCode = in.readLong();
        message = in.readString();
        // readValue rebuilds result from the class tag written alongside it, and returns null if
        // null was written.
        result = (Result) in.readValue(Result.class.getClassLoader());
    }

    public static final Creator<PostDetailsModel> CREATOR = new Creator<PostDetailsModel>() {
        @Override
        public PostDetailsModel createFromParcel(Parcel in) {
            return new PostDetailsModel(in);
        }

        @Override
        public PostDetailsModel[] newArray(int size) {
            return new PostDetailsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(errCode);
        dest.writeString(message);
        dest.writeValue(result);
    }
}
