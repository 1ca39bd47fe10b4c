/*
 * Read-only category record that Gson fills from the JSON keys cid, category_name, category_image
 * and category_image_thumb. It has no constructor or setters, so any field whose key is absent
 * stays null. Being Serializable lets it be put in a Bundle or Intent extra.
 */
package com.weltatec.lovemeter.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryList implements Serializable {

    @SerializedName("cid")
    private String cid;

    @SerializedName("category_name")
    private String category_name;

    @SerializedName("category_image")
    private String category_image;

    @SerializedName("category_image_thumb")
    private String category_image_thumb;

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image_thumb() {
        return category_image_thumb;
    }

    public String getCategory_image() {
        return category_image;
    }

}
