/*
 * Gson model of the home reply: status, message and the slides.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;
import com.weltatec.lovemeter.item.SliderList;

import java.io.Serializable;
import java.util.List;

public class HomeRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * The slides arrive under the same LOVE_METER key that the category and image replies use for
     * their lists.
     */
    @SerializedName("LOVE_METER")
    private List<SliderList> sliderLists;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SliderList> getSliderLists() {
        return sliderLists;
    }
}
