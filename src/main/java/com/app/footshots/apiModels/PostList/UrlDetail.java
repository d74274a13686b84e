/*
 * Holds a title and an adv_url string for a post, read and set through plain getters and setters.
 * It is Parcelable so that Result can write it with writeValue.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

public class UrlDetail implements Parcelable {

    public String getTitle() {
        return title;
    }

    /**
     * Package-private, so code outside this package goes through getTitle and setTitle.
     */
    String title;

    public String getAdv_url() {
        return adv_url;
    }

    public void setAdv_url(String adv_url) {
        this.adv_url = adv_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String adv_url;

    protected UrlDetail(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * readValue in Result finds this field through the class name that writeValue stored, then
     * calls createFromParcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<UrlDetail> CREATOR = new Parcelable.Creator<UrlDetail>() {
        @Override
        public UrlDetail createFromParcel(Parcel in) {
            return new UrlDetail(in);
        }

        @Override
        public UrlDetail[] newArray(int size) {
            return new UrlDetail[size];
        }
    };
}
