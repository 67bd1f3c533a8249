/*
 * Shows the locally saved draft cases in a swipe-to-refresh list, read through CaseDao with no
 * network request. loadDrafts refills the shared cases list that the CaseAdapter from onCreateView
 * reads, then switches between the list and the empty panel. It runs on resume, on a swipe,
 * whenever the visibility hint is set after attach, and when a broadcast with the upload-success
 * action arrives. The receiver for that broadcast is registered in onResume and unregistered in
 * onPause, so broadcasts reload the list only while the fragment is resumed.
 */
package com.renvatec.cdms.cases;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatec.cdms.R;
import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.adapters.CaseAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.StringCallback;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.utils.CommonUtils;

import java.util.ArrayList;

public class DraftFragment extends Fragment implements IndexCallback, StringCallback {

    private Context context;
    private Activity activity;

    private String tag = PendingCasesFragment.class.getSimpleName();

    private LinearLayout progressLayout, noInternetLayout, mainContentLayout;
    private RecyclerView casesRecyclerView;
    private CaseAdapter adapter;
    private LinearLayoutManager layoutManager;
    private TextView headingText;
    private SwipeRefreshLayout refreshLayout;
    private Button retryButton;
    private TextView noCasesMessage;

    private int currentPage = 1;

    private ArrayList<Cases> cases = new ArrayList<>();

    private UploadReceiver receiver;

    /**
     * Clears and refills the same list instance the adapter was given, so notifyDataSetChanged is
     * enough to redraw it. The refresh spinner is stopped first because this method is also the
     * whole swipe handler.
     */
    private void loadDrafts() {

        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        cases.clear();
        cases.addAll(new CaseDao(context).getDraftedCases());
        adapter.notifyDataSetChanged();

        // With zero drafts, the no-internet panel is reused to show the no-drafted-cases heading;
        // its retry button stays hidden from onCreateView.
        if (cases.size() == 0) {
            noInternetLayout.setVisibility(View.VISIBLE);
            headingText.setText(R.string.text_no_drafted_cases);
            progressLayout.setVisibility(View.GONE);

        } else {
            noInternetLayout.setVisibility(View.GONE);
            mainContentLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void setupRefresh() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadDrafts();
            }
        });
    }

    /**
     * Looks the case up again in CaseDao by id before opening it; if it no longer exists locally,
     * the list is reloaded instead of launching the detail screen.
     */
    @Override
    public void onSelect(int position) {

        if (new CaseDao(context).getCase(cases.get(position).getId()) != null) {

            Intent caseDetailIntent = new Intent(getActivity(), CaseDetailActivity.class);
            caseDetailIntent.putExtra("caseID", cases.get(position).getId());
            caseDetailIntent.putExtra("caseStatus", cases.get(position).getStatusId());
            startActivity(caseDetailIntent);
        } else
            loadDrafts();
    }

    /**
     * Passes the case's phone number to the options dialog with this fragment as callback, so the
     * dialog's chosen string comes back through onMessage.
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

    /**
     * Keeps the context for later use by CaseDao, CommonUtils and receiver registration.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the pending-cases layout; the retry button is hidden because drafts come from
        // local storage.
        View view = inflater.inflate(R.layout.fragment_pending, container, false);
        setHasOptionsMenu(true);

        mainContentLayout = (LinearLayout) view.findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.linearLayoutNoInternet);
        progressLayout = (LinearLayout) view.findViewById(R.id.linearLayoutProgressBar);
        casesRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewCases);
        headingText = (TextView) view.findViewById(R.id.textViewHeading);
        noCasesMessage = (TextView) view.findViewById(R.id.textViewMessageNoCases);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        retryButton = (Button) view.findViewById(R.id.buttonRetry);
        retryButton.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        casesRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets this fragment's cases list itself, which is why loadDrafts and onSelect
        // work on that list directly.
        adapter = new CaseAdapter(getActivity(), cases, casesRecyclerView);
        adapter.setHasStableIds(true);
        adapter.setActionListener(this);
        casesRecyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorShinyGreen);

        setupRefresh();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        context.unregisterReceiver(receiver);
    }

    /**
     * Drafts are reloaded first, then a fresh receiver is created and registered; onPause
     * unregisters that same instance, so each resume must be paired with a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadDrafts();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renvatec.cdms.uploadSuccess");
        receiver = new UploadReceiver();
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Loads only once onAttach has supplied the context.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (context != null)
            loadDrafts();
    }

    /**
     * Any broadcast with the upload-success action reloads the drafts, whatever extras it carries.
     */
    private class UploadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras();
            loadDrafts();
        }
    }
}
