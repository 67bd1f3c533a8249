/*
 * Shows the reopened cases kept in the local case store (status "12"), and when the sync menu item
 * is chosen, pulls cases filtered by status "2" from the server and saves them. It then deletes
 * local cases the server no longer lists when the page was not full, and redisplays from the
 * store. After that, a chain of requests walks the list by currentIndex, fetching the survey form,
 * then images, then documents for each case. Each step is started from the previous step's success
 * callback. The cases field is both the adapter's data and the source of the case id every save
 * step uses, so reloading it while the chain runs can change which case later responses are stored
 * under. A failed request ends the chain early.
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
 * Row taps and row actions come in from CaseAdapter through IndexCallback, and the phone chosen in
 * the options dialog comes back through StringCallback.
 */
public class ReopenedCasesFragment extends Fragment implements IndexCallback, StringCallback {


    private LinearLayout noInternetLayout, mainContent, progressBar;
    private RecyclerView casesRecycler;
    private TextView headingText, noCasesText;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryButton;
    private Context context;
    private Activity activity;
    private CaseAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Page sent with every request; nothing in this class changes it, so it stays 1.
     */
    int currentPage = 1;
    /**
     * Position in cases of the case whose survey, images and documents are being fetched; the sync
     * menu item resets it to 0, and it advances after a case's documents arrive or when a case is
     * skipped.
     */
    int currentIndex = 0;
    /**
     * Data shown by the adapter; a trailing null entry is treated as a loading row by the success
     * callback below.
     */
    private ArrayList<Cases> cases = new ArrayList<>();
    private String tag = PendingCasesFragment.class.getSimpleName();

    /**
     * Requests one page of up to 25 cases with caseStatus "2" for the stored user id, showing a
     * blocking progress dialog until a response or error arrives. The 25 here must match the
     * full-page check in handleCasesResponse.
     */
    private void fetchReopenedCases() {
        try {

            DialogUtils.getInstance(context).showProgress(getString(R.string.title_please_wait), "Fetching the reopened cases assigned to you ", activity);
            JSONObject filterJson = new JSONObject();
            filterJson.put("caseStatus", "2");
            HashMap<String, String> params = new HashMap<>();
            params.put("filters", filterJson.toString());
            params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            params.put("page", Integer.toString(currentPage));
            params.put("limit", Integer.toString(25));
            NetworkModel model = new NetworkModel(context).setActivity(activity).setContext(context).setMessage("PendingFragment.java|authUser|getReopenedCases()|To get pending cases").setURL("cases/getCasesAPI").setShowNetworkError(true).setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
                @Override
                public void onError(VolleyError error) {
                    // On failure the spinner and dialog are cleared; the displayed list and the
                    // local store are left untouched and no detail chain starts.
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    DialogUtils.getInstance(context).dismissProgress();
                }

                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    // A loading row at the end is removed and the adapter's loading state reset
                    // before the response is handled. The list is later rebuilt from the store by
                    // showCases.
                    if (cases.size() != 0 && cases.get(cases.size() - 1) == null) {
                        adapter.resetLoading();
                        cases.remove(cases.size() - 1);
                        adapter.notifyItemRemoved(cases.size());
                    }
                    DialogUtils.getInstance(context).dismissProgress();
                    handleCasesResponse(result);

                }
            });
            VolleyManager.getInstance(context).sendRequest(model);
        } catch (JSONException e) {
        }
    }


    /**
     * Saves every returned case locally, then redisplays from the store and starts the per-case
     * detail chain. On a server error message, the local status "12" cases not edited on the
     * device are deleted with their documents and survey forms. Any parse or lookup failure is
     * only logged.
     */
    private void handleCasesResponse(String result) {
        try {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
                cases.clear();
                adapter.notifyDataSetChanged();
            }
            // The body must hold config, response and error as JSON strings; a missing key throws,
            // is caught below, and nothing is saved.
            JSONObject mainObject = new JSONObject(result);
            ArrayList<Cases> newCases = new ArrayList<>();
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONArray responseArray = new JSONArray(mainObject.getString("response"));
            JSONObject error = new JSONObject(mainObject.getString("error"));
            // When isApiStatusOk rejects the config nothing happens and the list keeps what it
            // showed.
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    // An empty response array saves and deletes nothing, and neither redisplays
                    // nor starts the chain.
                    if (responseArray.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < responseArray.length(); i++) {
                            Cases newCase = gson.fromJson(responseArray.getJSONObject(i).toString(), Cases.class);
                            // Each case is saved as soon as it is parsed, so a parse failure
                            // partway leaves the earlier cases stored but skips pruning, redisplay
                            // and the chain.
                            new CaseDao(context).saveCase(newCase);
                            newCases.add(newCase);
                        }

                        // Local reopened cases that the server no longer returns are removed
                        ArrayList<Cases> availableCases = new CaseDao(context).getCasesByStatus("12");
                        ArrayList<Cases> repeatedCases = new ArrayList<>();

                        // Ids are matched ignoring letter case. Example: local A, B, C and
                        // returned A, D give repeatedCases [A], leaving B and C.
                        for (Cases availableCase : availableCases) {
                            for (int i = 0; i < newCases.size(); i++) {
                                if (availableCase != null && availableCase.getId().equalsIgnoreCase(newCases.get(i).getId())) {
                                    repeatedCases.add(availableCase);
                                }
                            }
                        }
                        // What is left is the local cases whose ids did not come back. Each is
                        // deleted together with its documents and survey form, but only when the
                        // page was not full: a full page of 25 may leave cases for the next page.
                        availableCases.removeAll(repeatedCases);
                        // Continuing the example: with 2 returned, fewer than 25, B and C are
                        // deleted; with 25 returned, none are.
                        if (responseArray.length() < 25) {
                            for (Cases aCase : availableCases) {
                                new CaseDao(context).deleteCase(aCase.getId());
                                new DocumentDao(context).deleteDocumentsByCase(aCase.getId());
                                new SurveyFormDao(context).deleteSurveyForm(aCase.getId());
                            }
                        }

                        // The list is reloaded before the chain starts because processNextCase
                        // reads cases.get(currentIndex) from it.
                        showCases();
                        processNextCase();
                    }

                } else {
                    // With an error message from the server, every local status "12" case not
                    // edited on the device is deleted along with its documents and survey form.
                    // The list is then redisplayed.
                    library.toast.ui.ToastHelper.error(context, error.getString("message"), Toast.LENGTH_SHORT, false).show();
                    if (newCases.size() == 0) {
                        ArrayList<Cases> availableCases = new CaseDao(context).getCasesByStatus("12");
                        if (availableCases.size() != 0) {
                            for (Cases aCase : availableCases) {
                                if (aCase.isUpdatedOnLocal()) {
                                    continue;
                                }

                                new CaseDao(context).deleteCase(aCase.getId());
                                new DocumentDao(context).deleteDocumentsByCase(aCase.getId());
                                new SurveyFormDao(context).deleteSurveyForm(aCase.getId());
                            }
                            // The view is refreshed only when there were local status "12" cases
                            // to check.
                            showCases();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.d(tag, String.valueOf(e.getMessage()));
        }

    }

    private void setupRefresh() {
        // Pulling to refresh only reloads from the local store and sends no request; only the sync
        // menu item contacts the server.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showCases();

            }
        });
    }

    /**
     * Rebuilds cases from the local store, stops the refresh spinner and switches between the list
     * and the empty message.
     */
    private void showCases() {
        swipeRefresh.setRefreshing(false);
        cases.clear();
        cases.addAll(new CaseDao(context).getCasesByStatus("12"));
        adapter.notifyDataSetChanged();
        if (cases.size() == 0) {
            // The empty state reuses the no-internet layout, filled with reopened-case texts
            // instead of a network message.
            noInternetLayout.setVisibility(View.VISIBLE);
            headingText.setText(R.string.text_no_reopened_cases);
            noCasesText.setText(R.string.text_no_reopened_cases_sync);
            progressBar.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.GONE);
            mainContent.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the survey form returned for the case at currentIndex, so it must run while
     * currentIndex still points at the requested case.
     */
    private void saveSurveyResponse(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(mainObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    if (!result.isEmpty()) {
                        SurveyForm surveyForm = new Gson().fromJson(mainObject.getString("response"), SurveyForm.class);
                        new SurveyFormDao(context).saveSurveyForm(cases.get(currentIndex).getId(), surveyForm);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(tag, String.valueOf(e.getMessage()));
            // A failure is logged and shown as a toast; the caller still moves on to the image
            // request.
            library.toast.ui.ToastHelper.error(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Start of the per-case chain; it begins at whatever currentIndex holds, which the sync menu
     * item sets to 0.
     */
    private void processNextCase() {
        fetchSurveyForCase();
    }

    /**
     * Saves each returned image record under the current case's id, tagged with FileType.IMAGES;
     * on failure a toast is shown and the caller still moves on to documents.
     */
    private void saveImagesResponse(String response) {

        try {
            JSONObject mainObject = new JSONObject(response);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(mainObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    JSONArray responseArray = new JSONArray(mainObject.getString("response"));
                    if (responseArray.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < responseArray.length(); i++) {
                            Documents documents = gson.fromJson(responseArray.getJSONObject(i).toString(), Documents.class);
                            new DocumentDao(context).saveDocument(cases.get(currentIndex).getId(), documents, FileType.IMAGES.name());
                        }
                    }
                }
            }
        } catch (Exception e) {
            library.toast.ui.ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Skips cases flagged isUpdatedOnLocal by advancing currentIndex and recursing, otherwise asks
     * the server for the case's survey form. Example with three cases where only the second is
     * flagged: index 0 runs survey, images and documents, index 1 is skipped here, index 2 runs
     * the full chain, then index 3 equals the size and the chain stops.
     */
    private void fetchSurveyForCase() {
        if (cases.get(currentIndex).isUpdatedOnLocal()) {
            currentIndex++;
            // When all remaining cases are flagged, the index runs past the end and the chain ends
            // without a request.
            if (currentIndex < cases.size()) {
                fetchSurveyForCase();
            }
        } else {
            DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Survey Details For " + cases.get(currentIndex).getRefNo(), activity);
            HashMap<String, String> params = new HashMap<>();
            params.put("caseId", cases.get(currentIndex).getId());
            params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            NetworkModel model = new NetworkModel(context).setActivity(activity).setContext(context).setMessage("SurveyFormActivity.java|authUser|getSurveyFormDetails()|Get Survey from details for the given case DOCUMENT_ID").setURL("cases/getSurveyFormAPI").setShowNetworkError(true).setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
                @Override
                public void onError(VolleyError error) {
                    // Only the dialog is closed; images and documents for this case are not
                    // requested and later cases are not reached.
                    DialogUtils.getInstance(context).dismissProgress();
                }

                @Override
                public void onSuccess(String result) {
                    saveSurveyResponse(result);
                    DialogUtils.getInstance(context).dismissProgress();
                    fetchCaseImages();
                }
            });
            VolleyManager.getInstance(context).sendRequest(model);
        }
    }

    /**
     * Works like saveImagesResponse, but tags each record with FileType.DOCUMENTS.
     */
    private void saveDocumentsResponse(String result) {
        try {
            JSONObject mainObject = new JSONObject(result);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONObject error = new JSONObject(mainObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    JSONArray responseArray = new JSONArray(mainObject.getString("response"));
                    if (responseArray.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < responseArray.length(); i++) {
                            Documents documents = gson.fromJson(responseArray.getJSONObject(i).toString(), Documents.class);
                            new DocumentDao(context).saveDocument(cases.get(currentIndex).getId(), documents, FileType.DOCUMENTS.name());
                        }
                    }
                }
            }
        } catch (Exception e) {
            library.toast.ui.ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the first page of up to 10 image records for the current case; the success path
     * saves them and then moves on to documents.
     */
    private void fetchCaseImages() {
        DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Images For " + cases.get(currentIndex).getRefNo(), activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", cases.get(currentIndex).getId());
        params.put("page", Integer.toString(currentPage));
        params.put("limit", Integer.toString(10));
        NetworkModel model = new NetworkModel(context).setActivity(activity).setContext(context).setMessage("ImagesDocumentsActivity|getCaseImages/getCaseDocuments|getImagesForCases()|Get Images for the case").setURL("cases/getCaseImagesAPI").setShowNetworkError(true).setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                // A failure stops the chain at this case.
                DialogUtils.getInstance(context).dismissProgress();

            }

            @Override
            public void onSuccess(String result) {
                DialogUtils.getInstance(context).dismissProgress();
                saveImagesResponse(result);
                fetchCaseDocuments();
            }
        });
        VolleyManager.getInstance(context).sendRequest(model);

    }

    /**
     * Last step for a case: after its documents are saved, the success callback advances
     * currentIndex and starts the next case.
     */
    private void fetchCaseDocuments() {
        DialogUtils.getInstance(context).showProgress(context.getString(R.string.title_please_wait), "Fetching Case Documents For " + cases.get(currentIndex).getRefNo(), activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", cases.get(currentIndex).getId());
        params.put("page", Integer.toString(currentPage));
        params.put("limit", Integer.toString(10));
        NetworkModel model = new NetworkModel(context).setActivity(activity).setContext(context).setMessage("ImagesDocumentsActivity|getCaseImages/getCaseDocuments|getImagesForCases()|Get Images for the case").setURL("cases/getCaseDocumentsAPI").setShowNetworkError(true).setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
            @Override
            public void onError(VolleyError error) {
                // On failure currentIndex stays on this case and the chain ends.
                DialogUtils.getInstance(context).dismissProgress();
            }

            @Override
            public void onSuccess(String result) {
                saveDocumentsResponse(result);
                DialogUtils.getInstance(context).dismissProgress();
                // Continue with the next case once this one is fully synced
                currentIndex++;
                if (currentIndex < cases.size()) {
                    fetchSurveyForCase();
                }

            }
        });
        VolleyManager.getInstance(context).sendRequest(model);

    }

    /**
     * Opens the detail screen for the tapped row, passing its id and status id; index is a
     * position in cases.
     */
    @Override
    public void onSelect(int index) {
        Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
        intent.putExtra("caseID", cases.get(index).getId());
        intent.putExtra("caseStatus", cases.get(index).getStatusId());
        startActivity(intent);
    }

    /**
     * Shows the options dialog for the row's phone; the choice returns through onMessage.
     */
    @Override
    public void onChange(int index) {
        CommonUtils.getInstance(context).showOptionsDialog(getActivity(), cases.get(index).getPhone(), this);
    }

    /**
     * The host activity must be a HomeActivity, which places the call.
     */
    @Override
    public void onMessage(String phone) {
        ((HomeActivity) getActivity()).callPhone(phone);
    }

    /**
     * Context and activity are kept for the helpers and network callbacks, which all run after
     * attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /**
     * The inflated menu supplies the items handled in onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.case_list_fragment, menu);
    }

    /**
     * Reuses the pending-cases layout with the retry button hidden; nothing is loaded here,
     * because onResume fills the list from the store.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        setHasOptionsMenu(true);
        mainContent = (LinearLayout) view.findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoInternet);
        progressBar = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
        casesRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewCases);
        headingText = (TextView) view.findViewById(R.id.textViewHeading);
        noCasesText = (TextView) view.findViewById(R.id.textViewMessageNoCases);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        retryButton = (Button) view.findViewById(R.id.buttonRetry);
        retryButton.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        casesRecycler.setLayoutManager(layoutManager);
        adapter = new CaseAdapter(getActivity(), cases, casesRecycler);
        adapter.setHasStableIds(true);
        adapter.setActionListener(this);
        casesRecycler.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorShinyGreen);
        setupRefresh();
        return view;
    }

    /**
     * The notification item is consumed without action. Sync resets currentIndex before fetching,
     * so the detail chain starts again from the first case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.action_notification:
                break;
            case R.id.action_sync:
                currentIndex = 0;
                fetchReopenedCases();
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Each resume redisplays the store, picking up any store changes made while the fragment was
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCases();

    }

    /**
     * This can be called before onAttach, while context is still null; the guard skips the reload
     * then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (context != null) {
            showCases();
        }
    }
}
