/*
 * Shows a paged history list for one case, whose id and name arrive as intent extras. onCreate
 * builds the list and its adapter, registers a load-more callback, then asks for page 1. Each
 * request goes through VolleyManager with the case id, the stored user id, the page and a limit of
 * 10. On success, handleHistoryResponse parses the reply and appends to historyList, which the
 * adapter shows. During load-more, a null entry at the end stands in for a loading row and is
 * removed when the reply comes back. When a page fails, pageNumber is moved back so the same page
 * is asked for again.
 */
package com.renvatec.cdms.activities;

import library.toast.ui.ToastHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.cdms.R;
import com.renvatec.cdms.adapters.CaseHistoryAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.CaseHistory;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseHistoryActivity extends AppCompatActivity
        implements
        IndexCallback
{
    /**
     * Application context used for preferences, networking and toasts; activity is this screen,
     * passed where an Activity is needed.
     */
    private Context appContext;
    private Activity activity;
    private String tag = NotificationActivity.class.getSimpleName();

    private LinearLayout mainContentLayout, noInternetLayout, progressLayout;
    private RecyclerView historyRecyclerView;
    private LinearLayoutManager layoutManager;
    private CaseHistoryAdapter adapter;

    private String caseId, caseName;
    /**
     * Passed to the adapter at construction, and every change made here is followed by an adapter
     * notify call; a null entry is the loading-placeholder row.
     */
    private ArrayList<CaseHistory> historyList = new ArrayList<>();

    /**
     * One-based page asked for next, for example 1 on open, 2 after the first load-more, then back
     * to 1 if that request fails, so the next load-more asks for page 2 again.
     */
    private int pageNumber = 1;

    private void initViews() {
        mainContentLayout = findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = findViewById(R.id.linearLayoutNoInternet);
        progressLayout = findViewById(R.id.linearLayoutProgressBar);

        historyRecyclerView = findViewById(R.id.recyclerViewHistory);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 500 off-screen rows as built views instead of rebinding them when they
        // scroll back in.
        historyRecyclerView.setItemViewCacheSize(500);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        adapter = new CaseHistoryAdapter(activity, historyList, historyRecyclerView);
        adapter.setHasStableIds(false);
        // The activity receives the adapter's onSelect and onChange calls, and both do nothing
        // here.
        adapter.setActionListener(this);
        historyRecyclerView.setAdapter(adapter);
    }

    /**
     * Expects a root object whose config, response and error fields are each JSON text parsed a
     * second time. Items are appended only when the config status is ok and the error object has
     * no message. Every other outcome, parse exceptions included, decrements pageNumber so the
     * page is retried; an exception also shows a toast and logs its message.
     */
    private void handleHistoryResponse(String data) {
        try {
            JSONObject rootObject = new JSONObject(data);
            Config config = new Gson().fromJson(rootObject.getString("config"), Config.class);
            JSONArray response = new JSONArray(rootObject.getString("response"));
            JSONObject error = new JSONObject(rootObject.getString("error"));

            if (CommonUtils.getInstance(appContext).isApiStatusOk(config)) {
                if (!error.has("message")) {
                    if(response.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < response.length(); i++) {
                            CaseHistory history = gson.fromJson(response.getJSONObject(i).toString(), CaseHistory.class);
                            historyList.add(history);
                        }
                    }
                    // Runs even when the page came back empty, such as a final page of [], in
                    // which case the list is unchanged.
                    adapter.notifyDataSetChanged();
                }
                else {
                    pageNumber--;
                }
            }
            else {
                pageNumber--;
            }
        }
        catch (Exception ex) {
            pageNumber--;
            ToastHelper.error(appContext, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
            Log.d(tag, ex.getMessage());
        }
    }

    /**
     * Order matters: the null placeholder must be the last element, because both response handlers
     * remove the last element before new items are added. The insertion is reported at the new
     * last index, for example 10 once an eleventh slot exists.
     */
    private void setupLoadMore() {
        adapter.setLoadMoreListener(new VoidCallback() {
            @Override
            public void onDone() {
                historyList.add(null);
                pageNumber++;
                adapter.notifyItemInserted(historyList.size()-1);
                loadCaseHistory();
            }
        });
    }

    /**
     * The page size is fixed at 10, and the user id comes from stored preferences rather than the
     * intent.
     */
    private void loadCaseHistory() {
        HashMap<String, String> data = new HashMap<>();
        data.put("caseId", caseId);
        data.put("userId", PreferenceHelper.getInstance(appContext).getString("userId"));
        data.put("page", Integer.toString(pageNumber));
        data.put("limit", Integer.toString(10));

        NetworkModel model = new NetworkModel(appContext)
                .setActivity(activity)
                .setContext(appContext)
                .setMessage("CaseHistoryActivity.java|getCaseHistory|getCaseHistory()|To get case History")
                .setURL("cases/getCaseHistoryAPI")
                .setShowNetworkError(true)
                .setParams(data)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Both outcomes hide the progress layout and show the content, whether
                        // this is the first load or a later page.
                        progressLayout.setVisibility(View.GONE);
                        mainContentLayout.setVisibility(View.VISIBLE);

                        // A failed load-more takes its placeholder off and asks for the same page
                        // next time.
                        if(historyList.size() != 0) {
                            adapter.resetLoading();
                            historyList.remove(historyList.size() - 1);
                            adapter.notifyItemRemoved(historyList.size());
                            pageNumber--;
                        }
                    }

                    @Override
                    public void onSuccess(String data) {

                        progressLayout.setVisibility(View.GONE);
                        mainContentLayout.setVisibility(View.VISIBLE);

                        // On the first load the list is empty, so nothing is removed. Later, the
                        // trailing placeholder is removed, and notifyItemRemoved gets the new
                        // size, which equals the placeholder's old index: for example 11 entries
                        // become 10, so index 10 is reported.
                        if(historyList.size() != 0) {
                            adapter.resetLoading();
                            historyList.remove(historyList.size() - 1);
                            adapter.notifyItemRemoved(historyList.size());
                        }
                        handleHistoryResponse(data);
                    }
                });
        VolleyManager.getInstance(appContext).sendRequest(model);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_history);

        appContext = getApplicationContext();
        activity = this;
        // The extra key is "caseID"; the name is shown only as the action bar subtitle.
        caseId = getIntent().getStringExtra("caseID");
        caseName = getIntent().getStringExtra("caseName");

        getSupportActionBar().setTitle("Case History");
        getSupportActionBar().setSubtitle(caseName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // The views and adapter must exist before setupLoadMore uses the adapter, and both come
        // before the first request.
        initViews();
        setupLoadMore();

        loadCaseHistory();
    }

    @Override
    public void onSelect(int position) {
    }

    @Override
    public void onChange(int position) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns false in every case, including after handling Up.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
