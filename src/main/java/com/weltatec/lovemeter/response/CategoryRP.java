/*
 * Gson model of the category reply: the status and message envelope plus one page of categories.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;
import com.weltatec.lovemeter.item.CategoryList;

import java.io.Serializable;
import java.util.List;

public class CategoryRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * The key LOVE_METER holds the list; CategoryFragment treats an empty list as the end of
     * paging.
     */
    @SerializedName("LOVE_METER")
    private List<CategoryList> categoryLists;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryList> getCategoryLists() {
        return categoryLists;
    }
}
