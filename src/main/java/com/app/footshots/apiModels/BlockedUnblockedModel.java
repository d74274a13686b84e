/*
 * Gson model for a block or unblock reply, holding a numeric err_code and result plus a message
 * string.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockedUnblockedModel {

    @Expose
    @SerializedName("err_code")
    public long errCode;
    @Expose
    @SerializedName("result")
    public long result;
    @Expose
    @SerializedName("message")
    public String message;

}
