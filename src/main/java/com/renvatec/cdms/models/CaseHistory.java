/*
 * Holds one history entry for a case, read from and written to JSON by Gson, which matches each
 * private field to the key in its @SerializedName annotation. All six values, ids and dates
 * included, stay raw strings with no parsing or checking. A key missing from the JSON leaves its
 * field null.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

public class CaseHistory {


    @SerializedName("comment")
    private String comment;

    @SerializedName("dateAdded")
    private String dateAdded;

    @SerializedName("id")
    private String id;

    /**
     * statusId and statusName are stored separately, and nothing here keeps the pair consistent.
     */
    @SerializedName("statusId")
    private String statusId;

    @SerializedName("statusName")
    private String statusName;

    @SerializedName("username")
    private String username;


    public String getComment() {
        return comment;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getId() {
        return id;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUsername() {
        return username;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
