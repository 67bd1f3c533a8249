/*
 * Holds one notification as Gson fills it. The getters only read the four fields, and nothing here
 * writes them after parsing.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one notification. Every field is kept as a String exactly as received, including
 * isRead, which holds the text "true" or "false". A key missing from the JSON leaves its field
 * null.
 */
public class Notifications {

    @SerializedName("title")
    private String title;

    @SerializedName("message")
    private String message;

    @SerializedName("dateAdded")
    private String dateAdded;

    @SerializedName("isRead")
    private String isRead;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    /**
     * Returns text rather than a boolean, so a caller compares it, for example
     * "true".equals(isRead()). null means the key was absent.
     */
    public String isRead() {
        return isRead;
    }
}
