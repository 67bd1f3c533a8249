/*
 * Process-wide Volley gateway that sends form-encoded POST requests described by a NetworkModel.
 * getInstance keeps the first context, and the request queue is built from that context's
 * application context. sendRequest computes the URL, a random request id and the device id once,
 * then shares them with the body, the headers and both listeners. Request and response log lines
 * and the correlation_id header therefore carry the same id. Success and error both end in the
 * model's VolleyCallback, after optional logging or a no-internet dialog.
 */
package com.renvatec.cdms.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.renvatec.cdms.models.NetworkModel;

import java.util.HashMap;
import java.util.Map;

public class VolleyManager {
    private static VolleyManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    private VolleyManager(Context context) {
        appContext = context;
        // The queue is created during construction, so later getRequestQueue calls return this
        // same queue.
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // DefaultRetryPolicy takes an initial timeout in milliseconds, a maximum retry count and a
        // backoff multiplier. Here the timeout is 0 and the count is -1, so Volley makes no retry
        // after a failed attempt. Caching is turned off so every call reaches the network.
        req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    public void sendRequest(final NetworkModel model) {

        // These values are computed before queuing and captured by the anonymous classes below.
        // requestId is new for each call, so two calls to sendRequest are logged under different
        // ids.
        final String url = CommonUtils.getInstance(appContext).buildUrl(model.getURL());
        final String requestId = CommonUtils.getInstance(appContext).generateRandomString();
        final String deviceId = CommonUtils.getInstance(appContext).getAndroidId(appContext);

        addToRequestQueue(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Logging failures are caught so that onSuccess below still runs. Log
                        // lines are tab-separated: message, URL, device id, request id, a
                        // direction tag, then the payload.
                        try {
                            if (PreferenceHelper.getInstance(appContext).getBoolean("isLogEnabled")) {
                                String msg = model.getMessage() + "\t" + url;
                                msg += "\t" + deviceId;
                                msg += "\t" + requestId;
                                msg += "\tRESPONSE PARAM";
                                msg += "\t" + response;
                                CommonUtils.getInstance(appContext).logMessage(msg,appContext);
                            }
                        } catch (Exception e) {
                            CommonUtils.getInstance(appContext).logException(appContext,e);
                        }
                        model.getVolleyCallback().onSuccess(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Only connection and timeout failures can show the dialog, and only when
                        // the model asks for it. Every error type still reaches onError below.
                        if (error instanceof NoConnectionError) {
                            if(model.isShowNetworkError())
                                DialogUtils.getInstance(model.getContext()).showNoInternetDialog(model.getActivity());
                        } else if (error instanceof TimeoutError) {
                            if(model.isShowNetworkError())
                                DialogUtils.getInstance(model.getContext()).showNoInternetDialog(model.getActivity());
                        } else if (error instanceof ServerError) {
                        } else if (error instanceof AuthFailureError) {
                        } else if (error instanceof NetworkError) {
                        } else if (error instanceof ParseError) {
                        }
                        model.getVolleyCallback().onError(error);
                    }
                }) {

            // Volley calls this when it builds the POST body, so the request log line is written
            // then, not when sendRequest is called. A null params map gives an empty body.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params_json = new HashMap<>();
                if (model.getParams() != null)
                    params_json.putAll(model.getParams());


                try {
                    if (PreferenceHelper.getInstance(appContext).getBoolean("isLogEnabled")) {
                        String msg = model.getMessage() + "\t" + url;
                        msg += "\t" + deviceId;
                        msg += "\t" + requestId;
                        msg += "\tREQUEST PARAM";
                        msg += "\t" + params_json.toString();
                        CommonUtils.getInstance(appContext).logMessage(msg,appContext);
                    }
                } catch (Exception e) {
                    CommonUtils.getInstance(appContext).logException(appContext,e);
                }


                return params_json;
            }

            // Model headers go in first, so the fixed keys below overwrite any header of the same
            // name.
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<>();
                if (model.getHeaderParams() != null)
                    params.putAll(model.getHeaderParams());

                // Integer division gives whole seconds; for example, a clock reading of 12,345 ms
                // becomes "12". That string is passed through CommonUtils.encodeBase64 to form
                // api_token.
                Long tsLong = System.currentTimeMillis() / 1000;
                String ts = tsLong.toString();

                params.put("api_token", CommonUtils.getInstance(appContext).encodeBase64(ts));
                params.put("api_version", AppConstants.VERSION_CODE);
                params.put("app_version", AppConstants.VERSION_NAME);
                params.put("app_version_code", "1");
                params.put("correlation_id", requestId);
                params.put("device_id", deviceId);
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        });
    }

    /**
     * Callers implement this and carry it in NetworkModel. For each request one of the two methods
     * runs, on Volley's delivery thread, which is the main thread by default.
     */
    public interface VolleyCallback {
        void onSuccess(String result);

        void onError(VolleyError result);
    }
}
