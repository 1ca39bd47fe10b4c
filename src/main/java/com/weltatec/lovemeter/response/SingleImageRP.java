/*
 * Reply holding one image's fields flat beside status and message, plus separate success and msg
 * keys, all Strings mapped by Gson. It has no setters, so any field the JSON omits stays null.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleImageRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Kept apart from status and message. Both pairs are exposed, and nothing here combines them.
     */
    @SerializedName("success")
    private String success;

    @SerializedName("msg")
    private String msg;

    @SerializedName("id")
    private String id;

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("image_b")
    private String image_b;

    @SerializedName("image_s")
    private String image_s;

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

    public String getCat_id() {
        return cat_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getImage_b() {
        return image_b;
    }

    public String getImage_s() {
        return image_s;
    }

    public String getIs_fav() {
        return is_fav;
    }
}
