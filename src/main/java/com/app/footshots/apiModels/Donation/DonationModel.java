/*
 * Holds a Gson-parsed response with an error code, a message, a list of Result records and
 * point-related values. It parcels all of these, plus the non-JSON donation_message, so the model
 * can be passed between Android components. The Parcel constructor reads the eight values in the
 * order writeToParcel writes them, so a new field needs the same position in both.
 */
package com.app.footshots.apiModels.Donation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DonationModel implements Parcelable {

    @SerializedName("err_code")
    @Expose
    private Integer errCode;
    @SerializedName("message")
    @Expose
    private String message;

    private String donation_message = "";

    /**
     * Used by Gson and by callers building a model by hand. It leaves every field null except
     * donation_message.
     */
    public DonationModel() {
    }

    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    @SerializedName("minimum_point_to_redeem")
    @Expose
    private Integer minimumPointToRedeem;
    @SerializedName("redeem_text")
    @Expose
    private String redeemText;
    @SerializedName("available_points")
    @Expose
    private Integer availablePoints;
    /**
     * Kept as a String while availablePoints is an Integer, so comparing the two needs an explicit
     * parse.
     */
    @SerializedName("total_points")
    @Expose
    private String totalPoints;


    protected DonationModel(Parcel in) {
        errCode = (Integer) in.readValue(Integer.class.getClassLoader());
        message = (String) in.readValue(String.class.getClassLoader());
        // Read third, to match its third place in writeToParcel, even though it is declared apart
        // from the JSON fields.
        donation_message = (String) in.readValue(String.class.getClassLoader());
        // A new list is always made here, so after unparcelling, result is never null.
        result = new ArrayList<>();
        in.readList(result, Result.class.getClassLoader());
        minimumPointToRedeem = (Integer) in.readValue(Integer.class.getClassLoader());
        redeemText = (String) in.readValue(String.class.getClassLoader());
        availablePoints = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPoints = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<DonationModel> CREATOR = new Creator<DonationModel>() {
        @Override
        public DonationModel createFromParcel(Parcel in) {
            return new DonationModel(in);
        }

        @Override
        public DonationModel[] newArray(int size) {
            return new DonationModel[size];
        }
    };

    public String getDonation_message() {
        return donation_message;
    }

    public void setDonation_message(String donation_message) {
        this.donation_message = donation_message;
    }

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

    public ArrayList<Result> getResult() {
        return result;
    }

    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }

    public Integer getMinimumPointToRedeem() {
        return minimumPointToRedeem;
    }

    public void setMinimumPointToRedeem(Integer minimumPointToRedeem) {
        this.minimumPointToRedeem = minimumPointToRedeem;
    }

    public String getRedeemText() {
        return redeemText;
    }

    public void setRedeemText(String redeemText) {
        this.redeemText = redeemText;
    }

    public Integer getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(Integer availablePoints) {
        this.availablePoints = availablePoints;
    }

    public String getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(errCode);
        dest.writeValue(message);
        dest.writeValue(donation_message);
        dest.writeList(result);
        dest.writeValue(minimumPointToRedeem);
        dest.writeValue(redeemText);
        dest.writeValue(availablePoints);
        dest.writeValue(totalPoints);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
