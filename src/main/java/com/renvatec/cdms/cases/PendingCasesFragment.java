/*
 * Lists the pending cases (status "1") kept in the local database and, when the user picks sync,
 * refreshes them from the server before fetching each case's survey form, images and documents. A
 * sync sends one paged case request, stores the returned cases through CaseDao, deletes local
 * pending cases that a short response no longer lists, and rebuilds the list from the database. A
 * chain of requests then walks the list by currentIndex: each case's survey, then its images, then
 * its documents, with each request sent from the previous one's success callback and cases edited
 * on the device skipped. The list object `cases` is shared with the adapter and rebuilt in place
 * on resume, on a visibility change, on pull-to-refresh and after a sync. Taps open the case
 * detail screen, and a phone number picked in the options dialog is handed to HomeActivity.
 */
package com.renvatec.cdms.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import library.toast.ui.ToastHelper;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.cdms.R;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.adapters.CaseAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.StringCallback;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.models.SurveyForm;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.DialogUtils;
import com.renvatec.cdms.utils.FileType;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports taps back through onSelect and onChange, and the options dialog opened in
 * onChange answers through onMessage.
 */
public class PendingCasesFragment extends Fragment implements IndexCallback, StringCallback {

    /**
     * Stays null until onAttach runs, which setUserVisibleHint uses to tell whether the fragment
     * is attached yet.
     */
    private Context context;
    private Activity activity;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout mainContentLayout;
    private LinearLayout noInternetLayout;
    private LinearLayout progressBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView headingText;
    private TextView noCasesText;
    private CaseAdapter casesAdapter;
    /**
     * Position in `cases` of the case whose survey, images and documents are being fetched. It
     * moves forward when fetchNextCaseSurvey skips a case and when the documents step succeeds,
     * and only the sync menu action sets it back to 0.
     */
    int currentIndex = 0;
    /**
     * The same list object is handed to the adapter, so it is always changed in place (clear,
     * addAll, remove) and followed by a notify call rather than replaced. A null entry is treated
     * as the adapter's loading row.
     */
    private ArrayList<Cases> cases = new ArrayList<>();
    /**
     * Shared by the case list, image and document requests. This class never changes it.
     */
    private int page = 1;
    private Button retryButton;
    private String logTag = PendingCasesFragment.class.getSimpleName();

    /**
     * Keeps the context and activity for the DAOs, dialogs and request models that the later
     * callbacks use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu appears only because onCreateView calls setHasOptionsMenu(true).
        getActivity().getMenuInflater().inflate(R.menu.case_list_fragment, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and wires the adapter to the shared case list. The data itself is
        // loaded later, in onResume.
        View v = inflater.inflate(R.layout.fragment_pending, container, false);
        setHasOptionsMenu(true);
        /**
         * Findview by ids to initialize the xml components
         */
        mainContentLayout = (LinearLayout) v.findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = (LinearLayout) v.findViewById(R.id.linearLayoutNoInternet);
        progressBarLayout = (LinearLayout) v.findViewById(R.id.linearLayoutProgressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerViewCases);
        headingText = (TextView) v.findViewById(R.id.textViewHeading);
        noCasesText = (TextView) v.findViewById(R.id.textViewMessageNoCases);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        retryButton = (Button) v.findViewById(R.id.buttonRetry);
        // Hidden here, and nothing in this class shows it again.
        retryButton.setVisibility(View.GONE);
        /**
         * Linear layout manager is using for recyclerview
         */
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads from the same `cases` list that refreshCaseList and
        // processCasesResponse change.
        casesAdapter = new CaseAdapter(getActivity(), cases, recyclerView);
        // RecyclerView refuses to change stable ids once the adapter has observers, so this call
        // must come before setAdapter.
        casesAdapter.setHasStableIds(true);
        /**
         * Attach listener to the adapter
         */
        casesAdapter.setActionListener(this);
        recyclerView.setAdapter(casesAdapter);
        /**
         * Set up the refresh layout
         */
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorShinyGreen);
        // Pull-to-refresh only reloads the list from local storage and sends no request to the
        // server.
        setupRefreshListener();
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The sync and notification items both report the click as handled, and the notification
        // item does nothing more. Any other item returns false so that other handlers can take it.
        boolean status = true;
        switch (item.getItemId()) {
            case R.id.action_sync:
                // Resetting the index makes the survey, image and document chain start again from
                // the first case once the new case list is in.
                currentIndex = 0;
                loadPendingCases();
                break;
            case R.id.action_notification:
                break;
            default:
                status = false;
        }
        return status;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list from the database, so cases stored while another screen was open show
        // up on return.
        refreshCaseList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the fragment is attached, and then there is no context for the
        // DAO yet.
        if (context != null) {
            refreshCaseList();
        }
    }

    @Override
    public void onSelect(int index) {
        // The index refers to the shared `cases` list, so it must match what the adapter shows.
        // The case id and status go out as the "caseID" and "caseStatus" extras.
        Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
        intent.putExtra("caseID", cases.get(index).getId());
        intent.putExtra("caseStatus", cases.get(index).getStatusId());
        startActivity(intent);
    }

    @Override
    public void onChange(int position) {
        // Opens the options dialog for the case's phone number, and the user's choice comes back
        // through onMessage.
        CommonUtils.getInstance(context).showOptionsDialog(getActivity(), cases.get(position).getPhone(), this);
    }

    /**
     * Requests page `page` of the user's status "1" cases, up to 25 at a time. A failed request
     * only stops the refresh spinner and closes the dialog, so no per-case chain starts.
     */
    private void loadPendingCases() {
        try {
            DialogUtils.getInstance(context).showProgress(getString(R.string.title_please_wait), "Fetching the pending cases assigned to you ", activity);
            JSONObject filterJson = new JSONObject();
            // The filter value "1" is the same status that getCasesByStatus("1") reads back from
            // the local database.
            filterJson.put("caseStatus", "1");
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("filters", filterJson.toString());
            paramsMap.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            paramsMap.put("page", Integer.toString(page));
            // This limit of 25 is the same number processCasesResponse uses to decide whether the
            // response could have more pages.
            paramsMap.put("limit", Integer.toString(25));
            NetworkModel model = new NetworkModel(context)
                    .setActivity(activity)
                    .setContext(context)
                    .setMessage("PendingFragment.java|authUser|getPendingCases()|To get pending cases")
                    .setURL("cases/getCasesAPI")
                    .setShowNetworkError(true)
                    .setParams(paramsMap)
                    .setVolleyCallback(new VolleyManager.VolleyCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            DialogUtils.getInstance(context).dismissProgress();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Shows the main content before parsing, so the list area is visible
                            // even if parsing fails.
                            progressBarLayout.setVisibility(View.GONE);
                            mainContentLayout.setVisibility(View.VISIBLE);
                            // When the list ends with a loading row, that row is removed and the
                            // adapter's loading state is reset before the response is applied.
                            if (cases.size() != 0 && cases.get(cases.size() - 1) == null) {
                                casesAdapter.resetLoading();
                                cases.remove(cases.size() - 1);
                                casesAdapter.notifyItemRemoved(cases.size());
                            }
                            processCasesResponse(response);
                            DialogUtils.getInstance(context).dismissProgress();
                        }
                    });
            VolleyManager.getInstance(context).sendRequest(model);
        } catch (JSONException e) {
        }
    }

    /**
     * Expects a JSON object whose "config", "response" and "error" values are each parsed again
     * from the text getString returns: config through Gson, response as an array and error as an
     * object. A missing key or bad JSON lands in the catch, which logs the error and shows a
     * generic toast. A config that isApiStatusOk rejects is dropped without any message.
     */
    private void processCasesResponse(String jsonResponse) {
        try {
            // If the pull-to-refresh spinner is still showing, the list is emptied before the new
            // data is applied.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
                cases.clear();
                casesAdapter.notifyDataSetChanged();
            }
            JSONObject jsonObject = new JSONObject(jsonResponse);
            ArrayList<Cases> caseList = new ArrayList<>();
            Config config = new Gson().fromJson(jsonObject.getString("config"), Config.class);
            JSONArray response = new JSONArray(jsonObject.getString("response"));
            JSONObject error = new JSONObject(jsonObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                // The server marks a failure by putting a "message" key in the error object.
                if (!error.has("message")) {
                    CaseDao caseDao = new CaseDao(context);
                    if (response.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // Each returned case is saved locally and also collected in caseList so it
                        // can be compared with what is stored.
                        for (int i = 0; i < response.length(); i++) {
                            Cases newCase = gson.fromJson(response.getJSONObject(i).toString(), Cases.class);
                            caseDao.saveCase(newCase);
                            caseList.add(newCase);
                        }
                    }
                    /**
                     * Delete cases that are not in latest response
                     */
                    ArrayList<Cases> locallySavedCases = caseDao.getCasesByStatus("1");
                    ArrayList<Cases> repeatedCases = new ArrayList<>();
                    for (Cases c : locallySavedCases) {
                        // Ids are compared without regard to case. A local case that matches more
                        // than one response entry is added more than once, which removeAll handles
                        // without trouble.
                        for (int i = 0; i < caseList.size(); i++) {
                            if (c != null) {
                                if (c.getId().equalsIgnoreCase(caseList.get(i).getId())) {
                                    repeatedCases.add(c);
                                }
                            }
                        }
                    }
                    // repeatedCases holds the same objects taken from locallySavedCases, so
                    // removeAll matches them even if Cases does not override equals. What remains
                    // are the local status "1" cases whose id is missing from the response. An
                    // empty response leaves every local pending case here.
                    locallySavedCases.removeAll(repeatedCases);
                    // Each stale case is deleted together with its documents and survey form, so
                    // no rows are left pointing at a removed case. A full page of 25 may leave
                    // cases for the next page, so then none is taken as stale.
                    if (response.length() < 25) {
                        for (Cases c : locallySavedCases) {
                            caseDao.deleteCase(c.getId());
                            DocumentDao dao = new DocumentDao(context);
                            dao.deleteDocumentsByCase(c.getId());
                            SurveyFormDao surveyFormDao = new SurveyFormDao(context);
                            surveyFormDao.deleteSurveyForm(c.getId());
                        }
                    }
                    // refreshCaseList fills `cases` from the database before the chain starts, so
                    // the chain walks the stored list rather than the raw response.
                    refreshCaseList();
                    proceedAfterCases();
                } else {
                    // Shows the server's own error text.
                    ToastHelper.error(context, error.getString("message"), Toast.LENGTH_SHORT, false).show();
                    // caseList is never filled in this branch, so this check always passes. A
                    // server error message therefore deletes every locally stored pending case
                    // not edited on the device, with its documents and survey forms.
                    if (caseList.size() == 0) {
                        /**
                         * Get locally pending cases
                         */
                        CaseDao dao = new CaseDao(context);
                        ArrayList<Cases> locallySavedCases = dao.getCasesByStatus("1");
                        if (locallySavedCases.size() != 0) {
                            for (Cases c : locallySavedCases) {
                                // Cases edited on the device are kept so that local changes are
                                // not lost.
                                if (c.isUpdatedOnLocal()) {
                                    continue;
                                }
                                CaseDao caseDao = new CaseDao(context);
                                caseDao.deleteCase(c.getId());
                                DocumentDao documentDao = new DocumentDao(context);
                                documentDao.deleteDocumentsByCase(c.getId());
                                SurveyFormDao surveyFormDao = new SurveyFormDao(context);
                                surveyFormDao.deleteSurveyForm(c.getId());
                            }
                            // The list is rebuilt only when at least one local pending case was
                            // found.
                            refreshCaseList();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(logTag, String.valueOf(e.getMessage()));
            ToastHelper.error(context, context.getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRefreshListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshCaseList();
            }
        });
    }

    /**
     * Stops the refresh spinner and refills the shared list in place from the status "1" cases in
     * the database. When there are none, the no-internet layout is reused as the empty state with
     * the no-pending-cases texts, and mainContentLayout is left as it was.
     */
    private void refreshCaseList() {
        swipeRefreshLayout.setRefreshing(false);
        cases.clear();
        cases.addAll(new CaseDao(context).getCasesByStatus("1"));
        casesAdapter.notifyDataSetChanged();
        if (cases.size() == 0) {
            /**
             * Display error layout
             */
            noInternetLayout.setVisibility(View.VISIBLE);
            headingText.setText(R.string.text_no_pending_cases);
            noCasesText.setText(R.string.text_no_pending_cases_sync);
            progressBarLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            mainContentLayout.setVisibility(View.VISIBLE);
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the survey form under the id of cases.get(currentIndex), so it must run before
     * currentIndex moves on. The survey callback calls it before starting the image step. Any
     * failure shows the exception's message in a toast.
     */
    private void saveSurveyForm(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            Config config = new Gson().fromJson(jsonObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(jsonObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config) && !error.has("message")) {
                if (!jsonResponse.isEmpty()) {
                    SurveyForm response = new Gson().fromJson(jsonObject.getString("response"), SurveyForm.class);
                    SurveyFormDao surveyFormDao = new SurveyFormDao(context);
                    surveyFormDao.saveSurveyForm(cases.get(currentIndex).getId(), response);
                }
            }
        } catch (Exception e) {
            Log.d(logTag, String.valueOf(e.getMessage()));
            ToastHelper.error(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the per-case chain from wherever currentIndex points.
     */
    private void proceedAfterCases() {
        fetchNextCaseSurvey();
    }

    /**
     * Stores each entry of the response array as a document of type IMAGES under the current
     * case's id. It checks the same config and error fields as the case response, and any
     * exception only shows its message in a toast.
     */
    private void saveImages(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            Config config = new Gson().fromJson(jsonObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(jsonObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    JSONArray response = new JSONArray(jsonObject.getString("response"));
                    if (response.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < response.length(); i++) {
                            Documents documents = gson.fromJson(response.getJSONObject(i).toString(), Documents.class);
                            DocumentDao dao = new DocumentDao(context);
                            // cases.get(currentIndex) is read at save time, so this must run
                            // before fetchCaseDocuments advances the index.
                            dao.saveDocument(cases.get(currentIndex).getId(), documents, FileType.IMAGES.name());
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ends the chain once currentIndex reaches the end of the list. Cases edited on the device are
     * skipped by recursion, one call per case in a row; for example, with [edited, edited, fresh]
     * and currentIndex 0, the third case is requested. When a request fails, onError only closes
     * the dialog and currentIndex stays put, so the chain stops.
     */
    private void fetchNextCaseSurvey() {
        if (currentIndex >= cases.size()) {
            return;
        }
        if (cases.get(currentIndex).isUpdatedOnLocal()) {
            currentIndex++;
            fetchNextCaseSurvey();
        } else {
            DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Survey Details For " + cases.get(currentIndex).getRefNo(), activity);
            HashMap<String, String> params = new HashMap<>();
            params.put("caseId", cases.get(currentIndex).getId());
            params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            NetworkModel model = new NetworkModel(context)
                    .setActivity(activity)
                    .setContext(context)
                    .setMessage("SurveyFormActivity.java|authUser|getSurveyFormDetails()|Get Survey from details for the given case DOCUMENT_ID")
                    .setURL("cases/getSurveyFormAPI")
                    .setShowNetworkError(true)
                    .setParams(params)
                    .setVolleyCallback(new VolleyManager.VolleyCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            DialogUtils.getInstance(context).dismissProgress();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // The survey is saved before the image request starts, while
                            // currentIndex still points to this case.
                            saveSurveyForm(response);
                            DialogUtils.getInstance(context).dismissProgress();
                            fetchCaseImages();
                        }
                    });
            VolleyManager.getInstance(context).sendRequest(model);
        }
    }

    /**
     * Works like saveImages, but stores each entry with type DOCUMENTS under the current case's
     * id.
     */
    private void saveDocuments(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            Config config = new Gson().fromJson(jsonObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(jsonObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    JSONArray response = new JSONArray(jsonObject.getString("response"));
                    if (response.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < response.length(); i++) {
                            Documents documents = gson.fromJson(response.getJSONObject(i).toString(), Documents.class);
                            DocumentDao dao = new DocumentDao(context);
                            dao.saveDocument(cases.get(currentIndex).getId(), documents, FileType.DOCUMENTS.name());
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step for the case at currentIndex: asks for one page of at most 10 image records. On
     * success it saves them and goes on to the documents, and on error the chain ends here.
     */
    private void fetchCaseImages() {
        DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Images For " + cases.get(currentIndex).getRefNo(), activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", cases.get(currentIndex).getId());
        params.put("page", Integer.toString(page));
        params.put("limit", Integer.toString(10));
        NetworkModel model = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("ImagesDocumentsActivity|getCaseImages/getCaseDocuments|getImagesForCases()|Get Images for the case")
                .setURL("cases/getCaseImagesAPI")
                .setShowNetworkError(true)
                .setParams(params)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.getInstance(context).dismissProgress();
                    }

                    @Override
                    public void onSuccess(String response) {
                        DialogUtils.getInstance(context).dismissProgress();
                        saveImages(response);
                        fetchCaseDocuments();
                    }
                });
        VolleyManager.getInstance(context).sendRequest(model);
    }

    /**
     * Last step for a case. Only this step's success moves currentIndex on and starts the survey
     * request for the next case.
     */
    private void fetchCaseDocuments() {
        DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Documents For " + cases.get(currentIndex).getRefNo(), activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", cases.get(currentIndex).getId());
        params.put("page", Integer.toString(page));
        params.put("limit", Integer.toString(10));
        NetworkModel model = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("ImagesDocumentsActivity|getCaseImages/getCaseDocuments|getImagesForCases()|Get Images for the case")
                .setURL("cases/getCaseDocumentsAPI")
                .setShowNetworkError(true)
                .setParams(params)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        DialogUtils.getInstance(context).dismissProgress();
                    }

                    @Override
                    public void onSuccess(String response) {
                        saveDocuments(response);
                        DialogUtils.getInstance(context).dismissProgress();
                        // For example, with 3 cases, finishing the documents for index 2 sets
                        // currentIndex to 3 and the chain ends.
                        currentIndex++;
                        if (currentIndex < cases.size()) {
                            fetchNextCaseSurvey();
                        }
                    }
                });
        VolleyManager.getInstance(context).sendRequest(model);
    }

    @Override
    public void onMessage(String message) {
        /**
         * Let the home activity handle the message
         */
        ((HomeActivity) getActivity()).callPhone(message);
    }
}
