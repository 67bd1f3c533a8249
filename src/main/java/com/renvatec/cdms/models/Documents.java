/*
 * Holds one document attached to a case, read from JSON by Gson through each field's
 * @SerializedName key, and marked Serializable. Identity, type, link, size and title are raw
 * strings. The three boolean flags start false and change only through their setters or through
 * the JSON. caseId points to a case by its id string, but nothing here checks that the case
 * exists.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Documents implements Serializable {

    @SerializedName("caseId")
    private String caseId;

    @SerializedName("documentType")
    private String documentType;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    /**
     * fileSize is text, so its unit and format are whatever the source sends; parse it before any
     * arithmetic.
     */
    @SerializedName("fileSize")
    private String fileSize;

    @SerializedName("id")
    private String id;

    @SerializedName("imgSrc")
    private String imgSrc;

    @SerializedName("title")
    private String title;

    @SerializedName("isRemovable")
    private boolean isRemovable = false;

    @SerializedName("isOnLocal")
    private boolean isOnLocal = false;

    /**
     * The field is named showDeleteButton but its JSON key is shouldShowDeleteButton, so payloads
     * must use the longer key while the accessors follow the field name.
     */
    @SerializedName("shouldShowDeleteButton")
    private boolean showDeleteButton = false;

    /**
     * Gson calls this no-arg constructor, so the false initialisers hold for any flag missing from
     * the JSON. Every string stays null until it is set.
     */
    public Documents() {
    }

    public String getCaseId() {
        return caseId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOnLocal() {
        return isOnLocal;
    }

    public boolean isRemovable() {
        return isRemovable;
    }

    public boolean isShowDeleteButton() {
        return showDeleteButton;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    public void setOnLocal(boolean onLocal) {
        isOnLocal = onLocal;
    }

    public void setRemovable(boolean removable) {
        isRemovable = removable;
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
