/*
 * Mutable description of a network request: a URL, a header map, a parameter map, a message and a
 * VolleyManager.VolleyCallback, plus a Context and an Activity. Each setter returns this, so a
 * request is built by chaining calls after the constructor, which sets only the context. Setters
 * store the given map objects and getters return those same objects, so later changes the caller
 * makes to a map show up here.
 */
package com.renvatec.cdms.models;

import android.app.Activity;
import android.content.Context;

import com.renvatec.cdms.utils.VolleyManager;

import java.util.HashMap;

public class NetworkModel {

    private String URL;

    private String message;

    private HashMap<String, String> headerParams;

    private HashMap<String, String> params;

    private VolleyManager.VolleyCallback volleyCallback;

    private Activity activity;

    private Context context;

    /**
     * isShowNetworkError returns this boxed Boolean as is, and setShowNetworkError accepts null.
     * If null was stored, unboxing it in a condition throws NullPointerException.
     */
    private Boolean showNetworkError = false;



    /**
     * URL, message, both maps, callback and activity start null until their setters run.
     */
    public NetworkModel(Context context) {
        this.context = context;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public HashMap<String, String> getHeaderParams() {
        return headerParams;
    }

    public String getMessage() {
        return message;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getURL() {
        return URL;
    }

    public VolleyManager.VolleyCallback getVolleyCallback() {
        return volleyCallback;
    }

    public Boolean isShowNetworkError() {
        return showNetworkError;
    }

    public NetworkModel setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public NetworkModel setContext(Context context) {
        this.context = context;
        return this;
    }

    public NetworkModel setHeaderParams(HashMap<String, String> headerParams) {
        this.headerParams = headerParams;
        return this;
    }

    public NetworkModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public NetworkModel setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public NetworkModel setShowNetworkError(Boolean showNetworkError) {
        this.showNetworkError = showNetworkError;
        return this;
    }

    public NetworkModel setURL(String URL) {
        this.URL = URL;
        return this;
    }

    public NetworkModel setVolleyCallback(VolleyManager.VolleyCallback volleyCallback) {
        this.volleyCallback = volleyCallback;
        return this;
    }
}
