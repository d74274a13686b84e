/*
 * Gson maps message and err_code; primitive long err_code reads 0 when its key is missing.
 */
package com.app.footshots.apiModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReportuserModel {
@Expose
@SerializedName("message")
public String message;
@Expose
@SerializedName("err_code")
public long err_code;
}
