/*
 * Holds one page of a post list response as Gson fills it from JSON keys such as result and
 * err_code, together with unread notification and message counters, and lets the whole page move
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, because a Parcel carries no field names. The result list is
 * preceded by a presence byte, so a null list and an empty list come back as they went in.
 */
package com.app.footshots.apiModels.PostList;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostListModel  implements Parcelable{

    @SerializedName("err_code")
    @Expose
    public long errCode;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("result")
    @Expose
    public ArrayList<Result> result = null;
    @SerializedName("total_unread_notification")
    @Expose
    public String total_unread_notification;
    @SerializedName("total_unread_message")
    @Expose
    public String total_unread_message;
    @SerializedName("total_posts")
    @Expose
    public long total_posts;

    public int getTotal_point() {
        return total_point;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }

    public int total_point;

    public String getTotal_unread_message() {
        return total_unread_message;
    }

    public void setTotal_unread_message(String total_unread_message) {
        this.total_unread_message = total_unread_message;
    }

    private String last_post_id = "";
    /**
     * Carried through a parcel as a single byte, 0x01 for true and 0x00 for false.
     */
    boolean has_more;


    /**
     * Reads each value in exactly the order writeToParcel wrote it; one read out of place shifts
     * every later read onto the wrong bytes.
     */
    protected PostListModel(Parcel in) {
        errCode = in.readLong();
        message = in.readString();
        total_unread_notification = in.readString();
        total_unread_message = in.readString();
        total_posts = in.readLong();
        total_point = in.readInt();
        // A 0x01 flag means a list follows; any other byte leaves result null.
        if (in.readByte() == 0x01) {
            result = new ArrayList<Result>();
            in.readList(result, Result.class.getClassLoader());
        } else {
            result = null;
        }
        has_more = in.readByte() != 0x00;
    }



    public String getLast_post_id() {
        return last_post_id;
    }

    public void setLast_post_id(String last_post_id) {
        this.last_post_id = last_post_id;
    }

    public boolean isHas_more() {
        return has_more;
    }

    public void setHas_more(boolean has_more) {
        this.has_more = has_more;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(errCode);
        dest.writeString(message);
        dest.writeString(total_unread_notification);
        dest.writeString(total_unread_message);
        dest.writeLong(total_posts);
        dest.writeInt(total_point);
        // A null result writes only 0x00. A page of two posts writes 0x01 and then the list, whose
        // entries each go through Result's own writeToParcel.
        if (result == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(result);
        }
        dest.writeByte((byte) (has_more ? 0x01 : 0x00));
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray lets it
     * build typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PostListModel> CREATOR = new Parcelable.Creator<PostListModel>() {
        @Override
        public PostListModel createFromParcel(Parcel in) {
            return new PostListModel(in);
        }

        @Override
        public PostListModel[] newArray(int size) {
            return new PostListModel[size];
        }
    };
}
