/*
 * Holds one slide as Gson reads it from the server JSON, each field filled from the key in its
 * SerializedName. It has getters only, so a slide is never changed after parsing; being
 * Serializable, it can go into a Bundle or an Intent extra.
 */
package com.weltatec.lovemeter.item;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One slide of the home slider. slider_type is "image", "sms", or otherwise an external link.
 */
public class SliderList implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("slider_type")
    private String slider_type;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("external_link")
    private String external_link;

    public String getId() {
        return id;
    }

    public String getSlider_type() {
        return slider_type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getExternal_link() {
        return external_link;
    }
}
