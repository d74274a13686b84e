package com.app.footshots.apiModels.GroupInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Result of group_chat_info: the chat itself under group_info and its members, owner included.
 */
public class Result {

    @SerializedName("group_info")
    @Expose
    private GroupInfo groupInfo;
    @SerializedName("members")
    @Expose
    private ArrayList<Member> members = null;

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }
}
