/*
 * Follows background file uploads for a case and drives the case through to final survey
 * submission. The upload id carries the case id as its second underscore-separated part. A
 * completed upload is parsed by handleUploadResponse. Once images, documents and the survey form
 * are all flagged done, submitSurvey posts the survey, handleSubmitResponse checks the reply, and
 * clearSubmittedData deletes the case locally. Every failure path clears the case's syncing flag
 * and sends the com.renvatec.cdms.uploadSuccess broadcast, so listeners should treat that
 * broadcast as "state changed" rather than as success only.
 */
package com.renvatec.cdms.services;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import library.toast.ui.ToastHelper;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renvatec.cdms.R;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.HashMap;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

import org.json.JSONObject;

public class UploadBroadCastReceiver extends UploadServiceBroadcastReceiver {

    /**
     * Sends the same action on success and on every failure path, so receivers must re-read case
     * state to tell which one happened.
     */
    private void broadcastUploadSuccess(Context context)
    {
        Intent intent = new Intent();
        intent.setAction("com.renvatec.cdms.uploadSuccess");
        context.sendBroadcast(intent);
    }

    private void submitSurvey(final Context context, final String caseId)
    {
        // The request body holds only the user id from preferences and the case id.
        HashMap <String,String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", caseId);

        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(null)
                .setContext(context)
                .setMessage("CaseDetailActivity.java|saveSurveyLocation|gpsLocationReceived()|To save survey GPS coordinates")
                .setURL("cases/submitSurveyAPI")
                .setShowNetworkError(true)
                .setParams(params)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {

                    @Override
                    public void onSuccess(String response) {
                        handleSubmitResponse(context, response, caseId);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failed request undoes the syncing flag and notifies listeners, as
                        // every other failure path does.
                        CaseDao caseDao = new CaseDao(context);
                        caseDao.updateSyncing(caseId, false);
                        broadcastUploadSuccess(context);
                        ToastHelper.error(context, "Something went wrong. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
        VolleyManager.getInstance(context).sendRequest(networkModel);
    }

    private void handleUploadResponse(Context context, String serverResponse, String caseId)
    {
        try
        {
            // Expected reply shape is an object with config, error and response. getString turns a
            // nested object into its JSON text, so each can be an object or a JSON string, and a
            // missing key throws into the catch below.
            JSONObject jsonObject = new JSONObject(serverResponse);

            Gson gson = new Gson();
            Config config = gson.fromJson(jsonObject.getString("config"),Config.class);

            JSONObject errorJsonObj = new JSONObject(jsonObject.getString("error"));
            JSONObject responseJsonObj = new JSONObject(jsonObject.getString("response"));

            // Success needs both an OK api status and an error object without a message. Either
            // failing resets syncing, and only the error-with-message case shows the server text.
            if(CommonUtils.getInstance(context).isApiStatusOk(config))
            {
                if(!errorJsonObj.has("message"))
                {
                    CaseDao caseDao = new CaseDao(context);
                    String type = responseJsonObj.getString("type");
                    // The case to mark comes from the response body, while the failure paths use
                    // caseId taken from the upload id.
                    String id = responseJsonObj.getString("caseId");

                    // Any type other than "image" (case ignored) counts as documents.
                    if(type.equalsIgnoreCase("image"))
                        caseDao.markImagesUploaded(id);
                    else
                        caseDao.markDocumentsUploaded(id);

                    Cases cases = caseDao.getCase(id);
                    // The survey is submitted only when all three parts are done; otherwise this
                    // path neither clears the syncing flag nor broadcasts.
                    if(cases.isDocumentUploadStatus() && cases.isImagesUploadStatus() && cases.isSurveyFormSubmittedStatus())
                    {
                        submitSurvey(context, id);
                    }

                    ToastHelper.success(context, responseJsonObj.getString("message"), Toast.LENGTH_SHORT).show();

                }
                else
                {
                    CaseDao caseDao = new CaseDao(context);
                    caseDao.updateSyncing(caseId, false);
                    broadcastUploadSuccess(context);

                    ToastHelper.error(context, errorJsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                new CaseDao(context).updateSyncing(caseId, false);
                broadcastUploadSuccess(context);
            }
        }
        catch(Exception ex)
        {
            // Parse errors, missing keys and DAO failures all land here, with the exception text
            // shown as the toast.
            CaseDao caseDao = new CaseDao(context);
            caseDao.updateSyncing(caseId, false);
            broadcastUploadSuccess(context);
            ToastHelper.error(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only after the server accepted the survey. The case, its survey form and its
     * documents are removed in that order, and then listeners are told.
     */
    private void clearSubmittedData(Context context, String caseId)
    {
        CaseDao caseDao = new CaseDao(context);
        caseDao.deleteCase(caseId);

        SurveyFormDao surveyFormDao = new SurveyFormDao(context);
        surveyFormDao.deleteSurveyForm(caseId);

        DocumentDao documentDao = new DocumentDao(context);
        documentDao.deleteDocumentsByCase(caseId);

        ToastHelper.success(context,"Data submitted successfully", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.setAction("com.renvatec.cdms.uploadSuccess");
        context.sendBroadcast(intent);
    }

    private void handleSubmitResponse(Context context, String serverResponse, String caseId)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(serverResponse);

            Gson gson = new Gson();
            Config config = gson.fromJson(jsonObject.getString("config"),Config.class);

            JSONObject errorJsonObj = new JSONObject(jsonObject.getString("error"));
            JSONObject responseJsonObj = new JSONObject(jsonObject.getString("response"));

            if(CommonUtils.getInstance(context).isApiStatusOk(config))
            {
                if(!errorJsonObj.has("message"))
                {

                    // The server message is shown here and clearSubmittedData shows its own
                    // success toast, so two toasts appear.
                    ToastHelper.success(context, responseJsonObj.getString("message"), Toast.LENGTH_SHORT).show();

                    //Delete case, documents and surveyform from db
                    clearSubmittedData(context, caseId);
                }
                else
                {
                    CaseDao caseDao = new CaseDao(context);
                    caseDao.updateSyncing(caseId, false);
                    broadcastUploadSuccess(context);

                    ToastHelper.error(context, errorJsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                new CaseDao(context).updateSyncing(caseId, false);
                broadcastUploadSuccess(context);
            }
        }
        catch(Exception ex)
        {
            CaseDao caseDao = new CaseDao(context);
            caseDao.updateSyncing(caseId, false);
            broadcastUploadSuccess(context);
            // Unlike the upload handler, a fixed resource message is shown rather than the
            // exception text.
            ToastHelper.error(context, context.getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {

    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        try
        {
            String response = serverResponse.getBodyAsString();
            // Precondition: the upload id holds the case id after its first underscore, e.g.
            // "img_42_x" gives "42"; an id with no underscore throws
            // ArrayIndexOutOfBoundsException.
            String caseId = uploadInfo.getUploadId().split("_")[1];
            handleUploadResponse(context, response, caseId);
        }
        catch (Exception e)
        {
            String caseId = uploadInfo.getUploadId().split("_")[1];
            CaseDao caseDao = new CaseDao(context);
            caseDao.updateSyncing(caseId, false);
            broadcastUploadSuccess(context);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        ToastHelper.error(context, "Upload cancelled", Toast.LENGTH_SHORT).show();
        String caseId = uploadInfo.getUploadId().split("_")[1];
        CaseDao caseDao = new CaseDao(context);
        caseDao.updateSyncing(caseId, false);
        broadcastUploadSuccess(context);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {

        // If the server answered, its raw response body is shown as the error text; a pure network
        // failure has no body.
        if(serverResponse != null)
            ToastHelper.error(context, serverResponse.getBodyAsString(), Toast.LENGTH_SHORT).show();

        String caseId = uploadInfo.getUploadId().split("_")[1];
        CaseDao caseDao = new CaseDao(context);
        caseDao.updateSyncing(caseId, false);
        broadcastUploadSuccess(context);
    }
}
