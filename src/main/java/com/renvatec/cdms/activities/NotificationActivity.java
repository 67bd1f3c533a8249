package com.renvatec.cdms.activities;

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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.cdms.R;
import com.renvatec.cdms.adapters.NotificationsAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.models.Notifications;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notifications are fetched 10 per page. While a further page loads, a null entry at the end of
 * the list marks the loading row.
 */
public class NotificationActivity extends AppCompatActivity implements IndexCallback {
    private Context context;
    private Activity activity;
    /* initialize class variable(s) here */
    private LinearLayout noInternetLayout;
    private LinearLayout contentLayout;
    private LinearLayout progressLayout;
    private RecyclerView recyclerView;
    /**
     * This list may end with a null placeholder while a page request is in flight.
     */
    private ArrayList<Notifications> notifications = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private NotificationsAdapter adapter;
    /**
     * The first request asks for page 1. Load-more increments this before requesting, so each
     * request asks for the next page.
     */
    private int pageNumber = 1;
    private String tag = NotificationActivity.class.getSimpleName();

    /* initialize views here */
    private void initViews() {
        getSupportActionBar().setTitle(R.string.action_notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        contentLayout = findViewById(R.id.linearLayoutMainContent);
        noInternetLayout = findViewById(R.id.linearLayoutNoInternet);
        progressLayout = findViewById(R.id.linearLayoutProgressBar);

        recyclerView = findViewById(R.id.recyclerViewNotifications);
        /* set properties to recycler view */
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setItemViewCacheSize(500);
        /* layout manager for recycler view */
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        /* now instantiate the adapter class */
        adapter = new NotificationsAdapter(activity, notifications, recyclerView);
        adapter.setHasStableIds(false);
        /* set interface callback to get item position */
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /* handle parsing of notifications response here */
    private void handleNotificationsResponse(String responseBody) {
        try {

            /* convert object into json object */
            final JSONObject mainObject = new JSONObject(responseBody);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONArray response = new JSONArray(mainObject.getString("response"));
            JSONObject error = new JSONObject(mainObject.getString("error"));

            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {

                /* check that the error carries no message */
                if (!error.has("message")) {

                    // An empty page adds nothing, but the adapter is still notified.
                    if (response.length() != 0) {
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject obj = response.getJSONObject(i);
                            /* convert json object to model class */
                            Notifications notice = gson.fromJson(obj.toString(), Notifications.class);
                            /* add them to array list */
                            notifications.add(notice);
                        }
                    }
                    adapter.notifyDataSetChanged();

                }
            }

        } catch (Exception e) {
            // Parse errors are only logged, and the list is left as it was.
            Log.d(tag, e.getMessage());
        }
    }

    private void setupPagination() {
        /* on load more listener for recycler view */
        adapter.setOnLoadMoreListener(new VoidCallback() {
            @Override
            public void onDone() {

                // The null is the loading-row placeholder, and size - 1 is its index. For example,
                // with 10 items the null sits at index 10.
                notifications.add(null);
                pageNumber++;
                adapter.notifyItemInserted(notifications.size() - 1);
                /* load notifications from server here */
                loadNotifications();

            }
        });
    }

    private void loadNotifications() {
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        postParams.put("page", Integer.toString(pageNumber));
        // The page size is fixed at 10 items per request.
        postParams.put("limit", Integer.toString(10));

        /* create a new NetworkModel class here */
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("NotificationActivity.java" + "|" +
                        "getNotification" + "|" +
                        "getNotifications()" + "|" +
                        "To get all the notifications")
                .setURL("cases/getNotificationsAPI")
                .setShowNetworkError(true)
                .setParams(postParams);
        /* passing volleyCallback parameter to the sendRequest() method here */
        networkModel.setVolleyCallback(new VolleyManager.VolleyCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // A failed load-more takes its placeholder off and asks for the same page next
                // time.
                if (notifications.size() != 0) {
                    adapter.onLoadComplete();
                    notifications.remove(notifications.size() - 1);
                    adapter.notifyItemRemoved(notifications.size());
                    pageNumber--;
                }
            }

            @Override
            public void onSuccess(String response) {

                progressLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);

                // The last entry is taken to be the null placeholder added by load-more. On the
                // first load the list is empty and nothing is removed. Example: with 10 items plus
                // the null, the size is 11. The entry at index 10 is removed, and
                // notifyItemRemoved gets the new size, 10, which is that old index.
                if (notifications.size() != 0) {
                    adapter.onLoadComplete();
                    notifications.remove(notifications.size() - 1);
                    adapter.notifyItemRemoved(notifications.size());
                }

                handleNotificationsResponse(response);
            }
        });
        /* call send request method */
        VolleyManager.getInstance(context)
                .sendRequest(networkModel);

    }

    /* interface callback methods here */
    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onChange(int position) {

    }

    /* end callback interface */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* this method has a simple job to bind a UI layout/design with a java class */
        setContentView(R.layout.activity_notification);
        /* get application context and activity here */
        context = getApplicationContext();
        activity = NotificationActivity.this;

        /* initialize all the views here */
        initViews();
        /* add pagination here */
        setupPagination();
        /* get notifications from server here */
        loadNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return false;
    }
}
