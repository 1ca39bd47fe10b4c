/*
 * Reply for SMS list requests: status and message strings, plus the SMS items Gson reads from the
 * array under the key LOVE_METER.
 */
package com.weltatec.lovemeter.response;

import com.google.gson.annotations.SerializedName;
import com.weltatec.lovemeter.item.SmsList;

import java.io.Serializable;
import java.util.List;

public class SmsRP implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * Null if LOVE_METER is absent. SmsFragment calls size() on it when status is "1".
     */
    @SerializedName("LOVE_METER")
    private List<SmsList> smsLists;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<SmsList> getSmsLists() {
        return smsLists;
    }
}
