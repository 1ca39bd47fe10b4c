/*
 * Gson model of the sign-in reply, with its fields filled from the keys in its annotations.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to sign-in: user_id identifies the user in later requests.
 */
public class LoginRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Login reads success and msg only when status is "1"; other statuses show message instead.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("msg")
    private String msg;

    @SerializedName("user_id")
    private String user_id;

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

    public String getUser_id() {
        return user_id;
    }
}
