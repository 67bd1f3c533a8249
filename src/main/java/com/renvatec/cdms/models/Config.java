/*
 * Configuration reply from Gson with two strings filled from the same-named JSON keys. Both stay
 * unparsed, so any version comparison is left to callers, and a missing key leaves null.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

public class Config {

    @SerializedName("apiStatus")
    private String apiStatus;

    @SerializedName("minSupportVersion")
    private String minSupportVersion;


    public String getApiStatus() {
        return apiStatus;
    }

    public String getMinSupportVersion() {
        return minSupportVersion;
    }

    public void setApiStatus(String apiStatus) {
        this.apiStatus = apiStatus;
    }

    public void setMinSupportVersion(String minSupportVersion) {
        this.minSupportVersion = minSupportVersion;
    }
}
