/*
 * Holds one response of a paged list call and lets it travel between Android components as a
 * Parcelable. Gson fills it from the err_code, message, result and has_more keys. writeToParcel
 * and the Parcel constructor are a pair, and both must handle the four fields in the same order.
 */
package com.app.footshots.apiModels.BroadcastList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BroadCastListModel implements Parcelable {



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


    public BroadCastListModel(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each readValue returns the
     * boxed object, or null if null was written.
     */
    protected BroadCastListModel(Parcel in) {
        errCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        result = new ArrayList<>();
        // Fills the list created just above. Each entry is rebuilt by readValue using the class
        // loader of Result.
        in.readList(result, Result.class.getClassLoader());
        hasMore = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<BroadCastListModel> CREATOR = new Creator<BroadCastListModel>() {
        @Override
        public BroadCastListModel createFromParcel(Parcel in) {
            return new BroadCastListModel(in);
        }

        @Override
        public BroadCastListModel[] newArray(int size) {
            return new BroadCastListModel[size];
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which is why a null Integer or Boolean can be
        // written here and read back as null.
        dest.writeValue(errCode);
        dest.writeValue(message);
        dest.writeList(result);
        dest.writeValue(hasMore);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
