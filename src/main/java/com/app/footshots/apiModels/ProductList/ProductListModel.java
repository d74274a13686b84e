package com.app.footshots.apiModels.ProductList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of search_product_list (paged product names), also used for the add_share reply. err_code
 * is compared as text.
 */
public class ProductListModel {

    @SerializedName("err_code")
    @Expose
    private String err_code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ArrayList<Result> result = null;
    @SerializedName("has_more")
    @Expose
    private boolean has_more;

    public String getErr_code() {
        return err_code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Result> getResult() {
        return result;
    }

    public boolean getHas_more() {
        return has_more;
    }
}
