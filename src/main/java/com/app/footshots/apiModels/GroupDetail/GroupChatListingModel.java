/*
 * Holds one page of a group-detail listing response: error code, message, result entries and a
 * has_more flag, as Gson reads them from JSON. It is also a Parcelable. The Parcel constructor
 * mirrors writeToParcel, so the two must keep the four fields in the same order.
 */
package com.app.footshots.apiModels.GroupDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListingModel implements Parcelable {

    @SerializedName("err_code")
    @Expose
    private Integer errCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private Boolean hasMore;

    protected GroupChatListingModel(Parcel in) {
        errCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        result = new ArrayList<>();
        // Each entry is rebuilt through readValue, using the class loader of Result.
        in.readList(result, Result.class.getClassLoader());
        hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<GroupChatListingModel> CREATOR = new Creator<GroupChatListingModel>() {
        @Override
        public GroupChatListingModel createFromParcel(Parcel in) {
            return new GroupChatListingModel(in);
        }

        @Override
        public GroupChatListingModel[] newArray(int size) {
            return new GroupChatListingModel[size];
        }
    };

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public Boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(Boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Public no-argument constructor for Gson and for building by hand. All four fields start
     * null.
     */
    public GroupChatListingModel(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(errCode);
        dest.writeValue(message);
        dest.writeList(result);
        dest.writeValue(hasMore);
    }
}
