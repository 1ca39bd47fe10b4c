/*
 * Gson model of the favourite reply, filled from the JSON keys in its annotations.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to a favourite toggle: is_fav is the new state, "true" or "false".
 */
public class FavouriteRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * status and message form the outer envelope; success and msg report the toggle itself, in the
     * same shape as the sign-in reply.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("msg")
    private String msg;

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

    public String getIs_fav() {
        return is_fav;
    }
}
