/*
 * Gson model of one SMS reply, read straight from the top-level keys of the JSON.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Single-SMS response: the status and message envelope, then the SMS fields flat at the top level.
 */
public class SingleSmsRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Like the other replies, it carries both a status and message pair and a success and msg
     * pair; which pair a screen shows is up to the caller.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("msg")
    private String msg;

    /**
     * Each getter returns the raw string, so ids and the favourite flag stay text and are compared
     * as strings.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("sms")
    private String sms;

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("is_fav")
    private String is_fav;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public String getSms() {
        return sms;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getIs_fav() {
        return is_fav;
    }
}
