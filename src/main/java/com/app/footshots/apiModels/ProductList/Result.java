package com.app.footshots.apiModels.ProductList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product name used in product tags; product_count is the text shown beside it.
 */
public class Result {

    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("product_count")
    @Expose
    private String productCount;

    public String getProduct_name() {
        return product_name;
    }

    public String getProductCount() {
        return productCount;
    }
}
