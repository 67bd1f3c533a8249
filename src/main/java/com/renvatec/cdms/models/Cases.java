/*
 * Holds one case as exchanged in JSON through Gson, which matches each private field to the key in
 * its @SerializedName annotation. Address, dates, coordinates, counts and status arrive as raw
 * strings with no parsing or checking. The six boolean flags start false and change only through
 * their setters or through the JSON. No method reads or writes more than one field, so nothing
 * here keeps related values such as statusId and statusName in step.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives the id from the class
 * shape; adding, removing or retyping a field changes that id, and instances serialized before the
 * change will no longer deserialize.
 */
public class Cases implements Serializable {


    /**
     * These keys are snake_case while the Java names are camelCase, and the annotation keeps the
     * two apart: renaming a field leaves the wire format unchanged, but editing the annotation
     * string changes it.
     */
    @SerializedName("address_line1")
    private String addressLine1;

    @SerializedName("address_line2")
    private String addressLine2;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    @SerializedName("dateAssigned")
    private String dateAssigned;

    @SerializedName("dateCompleted")
    private String dateCompleted;

    @SerializedName("dateVisited")
    private String dateVisited;

    @SerializedName("description")
    private String description;

    @SerializedName("id")
    private String id;

    /**
     * Coordinates are kept as text, so callers that need numbers must parse them. Either value may
     * be null when its key was absent from the JSON.
     */
    @SerializedName("latitude")
    private String latitude;

    @SerializedName("longitude")
    private String longitude;

    @SerializedName("phone")
    private String phone;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("refNo")
    private String refNo;

    @SerializedName("state")
    private String state;

    @SerializedName("statusId")
    private String statusId;

    @SerializedName("statusName")
    private String statusName;

    /**
     * Both upload counts are strings, not ints, so a value such as "3" must be parsed before any
     * arithmetic or comparison.
     */
    @SerializedName("uploadedDocumentsCount")
    private String uploadedDocumentsCount;

    @SerializedName("uploadedImagesCount")
    private String uploadedImagesCount;

    /**
     * Initialising to false matches the JVM default for boolean. It guarantees false for any flag
     * whose key is missing from the JSON.
     */
    @SerializedName("documentUploadStatus")
    private boolean documentUploadStatus = false;

    /**
     * The JSON key and the field keep the "is" prefix, but the accessors are isDrafted() and
     * setDrafted(); isUpdatedOnLocal and isSyncing follow the same pattern. Search by field name
     * when renaming any of them.
     */
    @SerializedName("isDrafted")
    private boolean isDrafted = false;

    @SerializedName("imagesUploadStatus")
    private boolean imagesUploadStatus = false;

    @SerializedName("surveyFormSubmittedStatus")
    private boolean surveyFormSubmittedStatus = false;

    @SerializedName("isUpdatedOnLocal")
    private boolean isUpdatedOnLocal = false;

    @SerializedName("isSyncing")
    private boolean isSyncing = false;

    /**
     * Unlike the boolean flags above, this value is kept as a String, so callers must compare its
     * text rather than test it. Nothing links it to surveyFormSubmittedStatus.
     */
    @SerializedName("isSurveyFormFilled")
    private String isSurveyFormFilled;


    /**
     * Leaves every string null and every flag false. Gson builds the object through this public
     * no-arg constructor, which is why the field initialisers also take effect on deserialisation.
     */
    public Cases() {

    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getDateAssigned() {
        return dateAssigned;
    }

    public String getDateCompleted() {
        return dateCompleted;
    }

    public String getDateVisited() {
        return dateVisited;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getIsSurveyFormFilled() {
        return isSurveyFormFilled;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getPincode() {
        return pincode;
    }

    public String getRefNo() {
        return refNo;
    }

    public String getState() {
        return state;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getUploadedDocumentsCount() {
        return uploadedDocumentsCount;
    }

    public String getUploadedImagesCount() {
        return uploadedImagesCount;
    }

    public boolean isDocumentUploadStatus() {
        return documentUploadStatus;
    }

    public boolean isDrafted() {
        return isDrafted;
    }

    public boolean isImagesUploadStatus() {
        return imagesUploadStatus;
    }

    public boolean isSurveyFormSubmittedStatus() {
        return surveyFormSubmittedStatus;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public boolean isUpdatedOnLocal() {
        return isUpdatedOnLocal;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDateAssigned(String dateAssigned) {
        this.dateAssigned = dateAssigned;
    }

    public void setDateCompleted(String dateCompleted) {
        this.dateCompleted = dateCompleted;
    }

    public void setDateVisited(String dateVisited) {
        this.dateVisited = dateVisited;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDocumentUploadStatus(boolean documentUploadStatus) {
        this.documentUploadStatus = documentUploadStatus;
    }

    public void setDrafted(boolean drafted) {
        isDrafted = drafted;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagesUploadStatus(boolean imagesUploadStatus) {
        this.imagesUploadStatus = imagesUploadStatus;
    }

    public void setIsSurveyFormFilled(String isSurveyFormFilled) {
        this.isSurveyFormFilled = isSurveyFormFilled;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setSurveyFormSubmittedStatus(boolean surveyFormSubmittedStatus) {
        this.surveyFormSubmittedStatus = surveyFormSubmittedStatus;
    }

    public void setSyncing(boolean syncing) {
        isSyncing = syncing;
    }

    public void setUpdatedOnLocal(boolean updatedOnLocal) {
        isUpdatedOnLocal = updatedOnLocal;
    }

    public void setUploadedDocumentsCount(String uploadedDocumentsCount) {
        this.uploadedDocumentsCount = uploadedDocumentsCount;
    }

    public void setUploadedImagesCount(String uploadedImagesCount) {
        this.uploadedImagesCount = uploadedImagesCount;
    }
}
