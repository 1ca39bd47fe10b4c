/*
 * Gson model of one page of images, with the usual status and message.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;
import com.weltatec.lovemeter.item.ImageList;

import java.io.Serializable;
import java.util.List;

public class ImageRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Under LOVE_METER like the other list replies; each item's is_fav is compared with "true" by
     * the image viewer.
     */
    @SerializedName("LOVE_METER")
    private List<ImageList> imageLists;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<ImageList> getImageLists() {
        return imageLists;
    }
}
