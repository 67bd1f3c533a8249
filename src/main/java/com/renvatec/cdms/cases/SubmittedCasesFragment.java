/*
 * Lists the cases with status filter "3" straight from the server, ten per page, without saving
 * them locally. The first page is requested when the view is created. Scrolling to the end
 * triggers the adapter's load-more callback, which appends a null placeholder row, advances
 * currentPage and requests the next page. Responses are appended to cases, except during a pull to
 * refresh, when the list is cleared first so page 1 replaces it. Refresh and retry both check
 * connectivity and reset currentPage to 1.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.cdms.R;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.adapters.CaseAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.StringCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plays the same callback roles as the reopened list: row taps and actions come from CaseAdapter,
 * and the chosen phone comes back through onMessage.
 */
public class SubmittedCasesFragment extends Fragment implements IndexCallback, StringCallback {

    private LinearLayout noInternetLayout, mainContent, progressBar;
    private RecyclerView casesRecycler;
    private TextView headingText, noCasesText;
    private ImageView iconImage;
    private SwipeRefreshLayout swipeRefresh;
    private Button retryButton;
    private Context context;
    private Activity activity;
    private CaseAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Last page requested; raised before a load-more request and lowered again if that request
     * fails.
     */
    int currentPage = 1;
    private ArrayList<Cases> cases = new ArrayList<>();
    private String tag = PendingCasesFragment.class.getSimpleName();

    /**
     * Sends the request for page currentPage with network errors not shown by the shared layer, so
     * onError below draws its own no-connection state.
     */
    private void fetchSubmittedCases() {
        try {
            JSONObject filterJson = new JSONObject();
            filterJson.put("caseStatus", "3");
            HashMap<String, String> params = new HashMap<>();
            params.put("filters", filterJson.toString());
            params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            params.put("page", Integer.toString(currentPage));
            params.put("limit", Integer.toString(10));
            NetworkModel model = new NetworkModel(context).setActivity(activity).setContext(context).setMessage("PendingFragment.java|authUser|getSubmittedCases()|To get pending cases").setURL("cases/getCasesAPI").setShowNetworkError(false).setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
                @Override
                public void onError(VolleyError error) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                    // Only a NoConnectionError switches to the no-internet layout; other errors
                    // just hide the progress bar and leave the list as it was.
                    if (error instanceof NoConnectionError) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                        iconImage.setImageResource(R.drawable.ic_signal_wifi_24dp);
                        headingText.setText(R.string.title_no_internet_connection);
                        noCasesText.setText(R.string.msg_no_fetch_internet_connectivity);
                    }
                    progressBar.setVisibility(View.GONE);
                    // A failed load-more takes its placeholder row off and steps the page back, so
                    // the next scroll to the end asks for that page again.
                    if (cases.size() != 0 && cases.get(cases.size() - 1) == null) {
                        adapter.resetLoading();
                        cases.remove(cases.size() - 1);
                        adapter.notifyItemRemoved(cases.size());
                        currentPage--;
                    }

                }

                @Override
                public void onSuccess(String result) {
                    progressBar.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    // Drop the load-more placeholder row
                    if (cases.size() != 0) {
                        adapter.resetLoading();
                        cases.remove(cases.size() - 1);
                        adapter.notifyItemRemoved(cases.size());
                    }
                    handleCasesResponse(result);

                }
            });
            VolleyManager.getInstance(context).sendRequest(model);
        } catch (Exception e) {
        }
    }


    /**
     * Appends the parsed cases and toggles the empty state. Example: page 1 returns 10 cases,
     * giving size 10; load more adds a null at position 10, success removes it, and page 2's cases
     * follow from position 10 onward.
     */
    private void handleCasesResponse(String result) {
        try {
            // A pull to refresh is still spinning here, so the page 1 result replaces the list
            // instead of being appended.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
                cases.clear();
                adapter.notifyDataSetChanged();
            }
            JSONObject mainObject = new JSONObject(result);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONArray responseArray = new JSONArray(mainObject.getString("response"));
            JSONObject error = new JSONObject(mainObject.getString("error"));
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    if (responseArray.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < responseArray.length(); i++) {
                            Cases newCase = gson.fromJson(responseArray.getJSONObject(i).toString(), Cases.class);
                            cases.add(newCase);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                // The empty message is set only when the API status is ok; a rejected config
                // leaves the views as they were.
                if (cases.size() == 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    noCasesText.setText(R.string.text_no_submitted_cases);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                    mainContent.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.d(tag, String.valueOf(e.getMessage()));
        }

    }

    /**
     * The placeholder is added and announced before the request so the row shows while loading;
     * both the success and the error callback remove it again.
     */
    private void setupLoadMore() {
        adapter.setLoadMoreListener(new VoidCallback() {
            @Override
            public void onDone() {
                cases.add(null);
                currentPage++;
                adapter.notifyItemInserted(cases.size() - 1);
                fetchSubmittedCases();
            }
        });
    }

    /**
     * With a network, refresh reloads page 1; without one, it shows a toast and stops the spinner
     * at once, keeping the current list.
     */
    private void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (CommonUtils.getInstance(context).isNetworkAvailable(context)) {
                    currentPage = 1;
                    fetchSubmittedCases();
                } else {
                    library.toast.ui.ToastHelper.error(context, getString(R.string.title_no_internet_connection), Toast.LENGTH_SHORT, false).show();
                    swipeRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Opens the detail screen with the tapped row's id and status id.
     */
    @Override
    public void onSelect(int index) {
        Intent intent = new Intent(getActivity(), CaseDetailActivity.class);
        intent.putExtra("caseID", cases.get(index).getId());
        intent.putExtra("caseStatus", cases.get(index).getStatusId());
        startActivity(intent);
    }

    @Override
    public void onChange(int index) {
        CommonUtils.getInstance(context).showOptionsDialog(getActivity(), cases.get(index).getPhone(), this);
    }

    /**
     * The host activity must be a HomeActivity.
     */
    @Override
    public void onMessage(String phone) {
        ((HomeActivity) getActivity()).callPhone(phone);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    /**
     * The first request is sent at the end, once the adapter, load-more listener and refresh
     * listener are in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        mainContent = (LinearLayout) view.findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoInternet);
        progressBar = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
        casesRecycler = (RecyclerView) view.findViewById(R.id.recyclerViewCases);
        noCasesText = (TextView) view.findViewById(R.id.textViewMessageNoCases);
        headingText = (TextView) view.findViewById(R.id.textViewHeading);
        iconImage = (ImageView) view.findViewById(R.id.imageViewIcon);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        retryButton = (Button) view.findViewById(R.id.buttonRetry);
        // Retry clears the list and shows the full progress bar before asking for page 1 again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getInstance(context).isNetworkAvailable(context)) {
                    cases.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    progressBar.setVisibility(View.VISIBLE);
                    fetchSubmittedCases();
                } else {
                    library.toast.ui.ToastHelper.error(context, getString(R.string.title_no_internet_connection), Toast.LENGTH_SHORT, false).show();
                }
            }
        });
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        casesRecycler.setLayoutManager(layoutManager);
        adapter = new CaseAdapter(getActivity(), cases, casesRecycler);
        adapter.setHasStableIds(true);
        adapter.setActionListener(this);
        casesRecycler.setAdapter(adapter);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorShinyGreen);
        setupLoadMore();
        setupRefresh();
        fetchSubmittedCases();
        return view;
    }
}
