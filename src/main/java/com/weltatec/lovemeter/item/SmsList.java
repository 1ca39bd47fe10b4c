/*
 * SMS record that Gson fills from the keys id, sms, cat_id, category_name and is_fav, or that is
 * built with the constructor. It is the element type of SmsRP's list and of SmsFragment's rows,
 * and only is_fav can be changed afterwards.
 */
package com.weltatec.lovemeter.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmsList implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * The message text itself.
     */
    @SerializedName("sms")
    private String sms;

    @SerializedName("cat_id")
    private String cat_id;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("is_fav")
    private String is_fav;

    public SmsList(String id, String sms, String cat_id, String category_name, String is_fav) {
        this.id = id;
        this.sms = sms;
        this.cat_id = cat_id;
        this.category_name = category_name;
        this.is_fav = is_fav;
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

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }
}
