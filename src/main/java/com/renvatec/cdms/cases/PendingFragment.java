/*
 * Lists pending cases fetched page by page from the cases/getCasesAPI endpoint, filtered by
 * caseStatus "4" and the stored userId, ten per request. loadPendingCases builds the request from
 * currentPage and hands it to VolleyManager; its callbacks adjust the panels and pass the body to
 * handleResponse, which appends parsed Cases to the list the CaseAdapter shares. Load-more appends
 * a null placeholder row and advances currentPage before requesting, while swipe and retry reset
 * to page 1. currentPage must be set before loadPendingCases runs, because the request reads it
 * when it is built.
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
import org.json.JSONException;
import org.json.JSONObject;

public class PendingFragment extends Fragment implements IndexCallback, StringCallback {

    private Context context;
    private Activity activity;

    private String tag = PendingCasesFragment.class.getSimpleName();

    private LinearLayout progressLayout, noInternetLayout, mainContentLayout;
    private RecyclerView casesRecyclerView;
    private CaseAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView noCasesMessage, headingText;
    private ImageView iconImage;
    private SwipeRefreshLayout refreshLayout;
    private Button retryButton;

    private int currentPage = 1;

    private ArrayList<Cases> cases = new ArrayList<>();

    /**
     * The filter travels as a JSON string inside the form field "filters", for example
     * {"caseStatus":"4"}; after two load-mores the params carry page=3 and limit=10. A
     * JSONException while building the filter ends the call without sending anything.
     */
    private void loadPendingCases() {

        try {

            JSONObject filterJSON = new JSONObject();
            filterJSON.put("caseStatus", "4");

            //Create simple params
            HashMap<String, String> params = new HashMap<>();
            params.put("filters", filterJSON.toString());
            params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
            params.put("page", Integer.toString(currentPage));
            params.put("limit", Integer.toString(10));

            //Create network model
            NetworkModel model;

            // setShowNetworkError(false) leaves the on-screen reaction to errors entirely to
            // onError below.
            model = new NetworkModel(context)
                    .setActivity(activity)
                    .setContext(context)
                    .setMessage("PendingFragment.java|cases/getCasesAPI|getPendingCases()|To get pending cases")
                    .setURL("cases/getCasesAPI")
                    .setShowNetworkError(false)
                    .setParams(params)
                    .setVolleyCallback(new VolleyManager.VolleyCallback() {
                        @Override
                        public void onError(VolleyError error) {

                            if (refreshLayout.isRefreshing())
                                refreshLayout.setRefreshing(false);

                            // Only a lost connection switches to the offline panel; other errors
                            // just hide the progress bar and leave the cases shown as they are.
                            if (error instanceof NoConnectionError) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                                iconImage.setImageResource(R.drawable.ic_signal_wifi_24dp);
                                headingText.setText(R.string.title_no_internet_connection);
                                noCasesMessage.setText(R.string.msg_no_fetch_internet_connectivity);
                            }
                            progressLayout.setVisibility(View.GONE);
                            // A failed load-more takes its loading row off and steps the page back,
                            // so the next scroll to the end asks for that page again.
                            if (cases.size() != 0 && cases.get(cases.size() - 1) == null) {
                                adapter.resetLoading();
                                // Removing at size-1 and then notifying at the new size names the
                                // same slot: with 20 cases plus the placeholder, index 20 is
                                // removed and the size drops to 20.
                                cases.remove(cases.size() - 1);
                                adapter.notifyItemRemoved(cases.size());
                                currentPage--;
                            }
                        }

                        @Override
                        public void onSuccess(String result) {

                            // Any successful response hides the progress panel and shows the list
                            // area before the body is parsed.
                            progressLayout.setVisibility(View.GONE);
                            mainContentLayout.setVisibility(View.VISIBLE);

                            //Remove null for loading
                            if (cases.size() != 0) {
                                adapter.resetLoading();
                                cases.remove(cases.size() - 1);
                                adapter.notifyItemRemoved(cases.size());
                            }
                            // Parsing runs after the placeholder is gone, so new cases are
                            // appended directly after the real rows.
                            handleResponse(result);
                        }
                    });

            VolleyManager.getInstance(context).sendRequest(model);

        } catch (JSONException ignored) {
        }
    }

    /**
     * Whether the list is replaced or appended to depends on the swipe spinner: it is cleared only
     * while a refresh is in progress, so a swiped page 1 replaces old rows and load-more pages add
     * to them. The body must hold "config", "response" and "error"; a missing key or unparsable
     * JSON falls into the catch, which shows a toast and logs the message.
     */
    private void handleResponse(String result) {

        try {

            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
                cases.clear();
                adapter.notifyDataSetChanged();
            }

            JSONObject jsonBody = new JSONObject(result);
            Config config = new Gson().fromJson(jsonBody.getString("config"), Config.class);
            JSONArray jsonResponse = new JSONArray(jsonBody.getString("response"));
            JSONObject errorJSON = new JSONObject(jsonBody.getString("error"));

            // If isApiStatusOk rejects the config, the list and panels are left as onSuccess set
            // them.
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {

                //Check for error keys if not errors then populate the models
                if (!errorJSON.has("message")) {
                    if (jsonResponse.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < jsonResponse.length(); i++) {
                            // Each array element is turned back into text and mapped by Gson onto
                            // Cases, then appended after the existing rows in server order.
                            Cases newCase = gson.fromJson(jsonResponse.getJSONObject(i).toString(), Cases.class);
                            cases.add(newCase);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                // With no cases at all after this response, the no-internet panel is reused to
                // show the no-cases message instead of the list.
                if (cases.size() == 0) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    noCasesMessage.setText(R.string.text_no_completed_cases);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    noInternetLayout.setVisibility(View.GONE);
                    mainContentLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            library.toast.ui.ToastHelper.error(context, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
            Log.d(tag, String.valueOf(e.getMessage()));
        }
    }

    /**
     * When the adapter reports the end of the list, a null entry is added as the loading row, the
     * page is advanced and the next page requested. For example, with 10 cases from page 1 the
     * null goes in at index 10 and page 2 is asked for; onSuccess or onError later takes it off.
     */
    private void setupLoadMore() {

        adapter.setLoadMoreListener(new VoidCallback() {
            @Override
            public void onDone() {

                cases.add(null);
                currentPage++;
                adapter.notifyItemInserted(cases.size() - 1);

                loadPendingCases();
            }
        });

    }

    /**
     * A swipe resets to page 1 without clearing, leaving handleResponse to clear the list once the
     * response arrives. With no network a toast is shown and the spinner stopped, leaving the list
     * as it was.
     */
    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (CommonUtils.getInstance(context).isNetworkAvailable(context)) {
                    currentPage = 1;
                    loadPendingCases();
                } else {
                    library.toast.ui.ToastHelper.error(context, getString(R.string.title_no_internet_connection), Toast.LENGTH_SHORT, false).show();
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Keeps the context for later use by PreferenceHelper, VolleyManager and CommonUtils.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pending, container, false);

        mainContentLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoInternet);
        progressLayout = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);

        casesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCases);
        noCasesMessage = (TextView) view.findViewById(R.id.textViewMessageNoCases);
        headingText = (TextView) view.findViewById(R.id.textViewHeading);
        iconImage = (ImageView) view.findViewById(R.id.imageViewIcon);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        retryButton = (Button) view.findViewById(R.id.buttonRetry);

        // Retry clears the list and shows the progress panel before requesting page 1, whereas a
        // swipe keeps the old rows until the response comes in.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.getInstance(context).isNetworkAvailable(context)) {
                    cases.clear();
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    progressLayout.setVisibility(View.VISIBLE);
                    loadPendingCases();
                } else {
                    library.toast.ui.ToastHelper.error(context, getString(R.string.title_no_internet_connection), Toast.LENGTH_SHORT, false).show();
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        casesRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment's cases list itself, so every add, remove and clear here
        // must be followed by the matching adapter notification.
        adapter = new CaseAdapter(getActivity(), cases, casesRecyclerView);
        adapter.setHasStableIds(true);
        adapter.setActionListener(this);
        casesRecyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorShinyGreen);

        setupLoadMore();
        setupRefresh();

        // Page 1 is requested every time the view is created, into an empty list.
        cases.clear();
        currentPage = 1;
        loadPendingCases();

        return view;
    }

    /**
     * Opens the detail screen with the case's id and status; unlike drafts, there is no local
     * lookup first.
     */
    @Override
    public void onSelect(int position) {
        Intent caseDetailIntent = new Intent(getActivity(), CaseDetailActivity.class);
        caseDetailIntent.putExtra("caseID", cases.get(position).getId());
        caseDetailIntent.putExtra("caseStatus", cases.get(position).getStatusId());
        startActivity(caseDetailIntent);
    }

    /**
     * Offers the case's phone number in the options dialog; the selection returns through
     * onMessage.
     */
    @Override
    public void onChange(int position) {
        CommonUtils.getInstance(context).showOptionsDialog(getActivity(), cases.get(position).getPhone(), this);
    }

    /**
     * Requires the host activity to be HomeActivity, since the result is cast to it without a
     * check.
     */
    @Override
    public void onMessage(String message) {
        ((HomeActivity) this.getActivity()).callPhone(message);
    }
}
