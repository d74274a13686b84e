/*
 * Models one entry of the Donation result array as Gson reads it: six String values keyed
 * redeem_id through date_of_redeem. It is Parcelable so DonationModel can write its list of these
 * with writeList and rebuild it with readList. The Parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.app.footshots.apiModels.Donation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result implements Parcelable {

    /**
     * Restores the six fields in the order writeToParcel writes them. Placing this constructor
     * before the field declarations changes nothing; only the sequence of read calls matters.
     */
    protected Result(Parcel in) {
        redeemId = (String) in.readValue(String.class.getClassLoader());
        userId = (String) in.readValue(String.class.getClassLoader());
        totalPoints = (String) in.readValue(String.class.getClassLoader());
        totalSliper = (String) in.readValue(String.class.getClassLoader());
        redeemRequest = (String) in.readValue(String.class.getClassLoader());
        dateOfRedeem = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * When DonationModel calls readList, readValue finds this CREATOR through Result's class
     * loader and uses it to rebuild each list entry.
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
     * Lets Gson create instances and then set fields. All six fields stay null until set.
     */
    public Result() {}

    @SerializedName("redeem_id")
    @Expose
    private String redeemId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Every value here is a String, even where the key names points or a date, so arithmetic or
     * date handling needs parsing first.
     */
    @SerializedName("total_points")
    @Expose
    private String totalPoints;
    @SerializedName("total_sliper")
    @Expose
    private String totalSliper;
    @SerializedName("redeem_request")
    @Expose
    private String redeemRequest;
    @SerializedName("date_of_redeem")
    @Expose
    private String dateOfRedeem;



    public String getRedeemId() {
        return redeemId;
    }

    public void setRedeemId(String redeemId) {
        this.redeemId = redeemId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public String getTotalSliper() {
        return totalSliper;
    }

    public void setTotalSliper(String totalSliper) {
        this.totalSliper = totalSliper;
    }

    public String getRedeemRequest() {
        return redeemRequest;
    }

    public void setRedeemRequest(String redeemRequest) {
        this.redeemRequest = redeemRequest;
    }

    public String getDateOfRedeem() {
        return dateOfRedeem;
    }

    public void setDateOfRedeem(String dateOfRedeem) {
        this.dateOfRedeem = dateOfRedeem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue adds a type tag before each value, so a null field is written and read back
        // as null.
        dest.writeValue(redeemId);
        dest.writeValue(userId);
        dest.writeValue(totalPoints);
        dest.writeValue(totalSliper);
        dest.writeValue(redeemRequest);
        dest.writeValue(dateOfRedeem);
    }

}
