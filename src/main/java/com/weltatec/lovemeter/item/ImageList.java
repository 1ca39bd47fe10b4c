/*
 * Image record that Gson maps from the JSON keys id, cat_id, category_name, image_b, image_s and
 * is_fav, or that is built directly through the constructor. Only is_fav can change after
 * creation, through setIs_fav.
 */
package com.weltatec.lovemeter.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageList implements Serializable {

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

    /**
     * Favourite flag held as a String, in the form the server sends it. It is the only mutable
     * field.
     */
    @SerializedName("is_fav")
    private String is_fav;

    /**
     * Parameter order differs from field order: image_b and image_s come before category_name, so
     * positional calls must follow this signature.
     */
    public ImageList(String id, String cat_id, String image_b, String image_s, String category_name, String is_fav) {
        this.id = id;
        this.cat_id = cat_id;
        this.image_b = image_b;
        this.image_s = image_s;
        this.category_name = category_name;
        this.is_fav = is_fav;
    }

    public String getId() {
        return id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public String getImage_b() {
        return image_b;
    }

    public String getImage_s() {
        return image_s;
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
