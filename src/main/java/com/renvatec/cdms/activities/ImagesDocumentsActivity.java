/*
 * Shows one case's images or documents in a RecyclerView and lets the user open or delete them.
 * The intent extras read in onCreate decide everything. documentType sets the title, the empty
 * text and the URL, and isLocalCase chooses between two sources: a list read from DocumentDao and
 * refreshed in every onResume, or a list fetched with VolleyManager one page at a time. Paging
 * shares documents and pageNumber across the load-more listener, loadDocuments and the two reply
 * callbacks. A null row marks a page in flight, and each reply removes it before
 * handleDocumentsResponse appends. Taps come back through onSelect and onResult.
 */
package com.renvatec.cdms.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.cdms.R;
import com.renvatec.cdms.adapters.DocumentsAdapter;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.IntResultCallback;
import com.renvatec.cdms.callbacks.VoidCallback;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.FileType;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import library.toast.ui.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity ImagesDocumentsActivity.java
 * Purpose : List the images or the documents of a case
 * Description : Cases still on the device (status 1 and 12) list them from the data layer, with
 *               an add button to FilePickerActivity; any other case lists them from the server,
 *               10 per page
 **/
public class ImagesDocumentsActivity extends AppCompatActivity implements IndexCallback, IntResultCallback {

    // Private Fields
    private Toolbar toolbar;
    /**
     * Set in onCreate to the application context and used for the DAO, preferences, Volley and
     * toasts. The screen itself goes to the adapter and to NetworkModel as activity.
     */
    private Context context;
    private Activity activity;
    private String caseId;
    private String caseStatus;
    private String documentType;
    private String referenceNo;
    private TextView messageView;
    private LinearLayout progressLayout;
    private RecyclerView documentList;
    private FloatingActionButton addButton;
    private DocumentsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
     * Otherwise the adapter would keep showing the old list.
     */
    private ArrayList<Documents> documents = new ArrayList<>();
    /**
     * The one-based page number sent as "page". It moves up before each load-more request and back
     * down when that request fails or the server answers with an error message. So after a failed
     * page 2, the next scroll asks for page 2 again.
     */
    private int pageNumber = 1;
    private String TAG = ImagesDocumentsActivity.class.getSimpleName();

    /**
     * Statuses 1 (pending) and 12 (reopened) keep their case, images and documents on the device.
     */
    private boolean isLocalCase() {
        // Calling equalsIgnoreCase on the literal means a missing caseStatus extra returns false
        // instead of throwing, and the case is treated as not local.
        return "1".equalsIgnoreCase(caseStatus) || "12".equalsIgnoreCase(caseStatus);
    }

    /**
     * Setup all the views with onclick listeners and events
     */
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        messageView = findViewById(R.id.textViewMessage);
        progressLayout = findViewById(R.id.linearLayoutProgressBar);
        documentList = findViewById(R.id.recyclerViewImages);
        addButton = findViewById(R.id.fabAdd);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);

        // Any documentType other than the DOCUMENTS name, null included, gets the images title,
        // empty text and URL.
        if (FileType.DOCUMENTS.name().equalsIgnoreCase(documentType)) {
            setTitle("Documents");
            messageView.setText(R.string.msg_you_have_not_added_the_documents_yet);
        } else {
            setTitle("Images");
            messageView.setText(R.string.msg_you_have_not_added_the_images_yet);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(referenceNo);
        }

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        documentList.setLayoutManager(layoutManager);
        adapter = new DocumentsAdapter(context, activity, documents, documentList);
        adapter.setHasStableIds(true);
        // This screen is both listeners: a row tap arrives in onSelect and the row's button in
        // onResult.
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        documentList.setAdapter(adapter);

        // A local case has no request to wait for, so the progress bar goes at once. Its list is
        // filled by onResume, which always follows onCreate.
        if (isLocalCase()) {
            progressLayout.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImagesDocumentsActivity.this, FilePickerActivity.class);
                    intent.putExtra("caseID", caseId);
                    intent.putExtra("caseStatus", caseStatus);
                    intent.putExtra("documentType", documentType);
                    startActivity(intent);
                }
            });
        } else {
            addButton.setVisibility(View.GONE);
            // The listener is set before the first request. That request asks for page 1 with the
            // list empty, which is how the reply callbacks tell a first load from a load-more.
            setupLoadMore();
            loadDocuments();
        }
    }

    /**
     * The empty message shows whenever the list holds nothing.
     */
    private void showEmptyMessage() {
        messageView.setVisibility(documents.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing first keeps a second onResume from listing every file twice.
     */
    private void loadLocalDocuments() {
        documents.clear();
        documents.addAll(new DocumentDao(context).getDocuments(caseId, documentType, "all"));
        adapter.notifyDataSetChanged();
        showEmptyMessage();
    }

    private void setupLoadMore() {
        adapter.setOnLoadMoreListener(new VoidCallback() {
            @Override
            public void onDone() {
                // The null is the loading row; onSuccess takes it off before the page is added.
                documents.add(null);
                // Example: after a first page of 10 the list holds 10 rows. The null makes 11,
                // with the loading row at index 10, and page 2 is requested.
                pageNumber++;
                adapter.notifyItemInserted(documents.size() - 1);
                loadDocuments();
            }
        });
    }

    private void loadDocuments() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        params.put("caseId", caseId);
        params.put("page", Integer.toString(pageNumber));
        params.put("limit", Integer.toString(10));

        NetworkModel model = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("ImagesDocumentsActivity|getCaseImages/getCaseDocuments|getImagesForCases()|Get Images for the case")
                .setURL(FileType.DOCUMENTS.name().equalsIgnoreCase(documentType) ? "cases/getCaseDocumentsAPI" : "cases/getCaseImagesAPI")
                .setShowNetworkError(true)
                .setParams(params)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        // Hidden on either reply, so a failed first load does not leave the
                        // progress bar showing.
                        progressLayout.setVisibility(View.GONE);

                        // A failed load-more takes its placeholder off and asks for the same page
                        // next time.
                        if (documents.size() != 0) {
                            // A non-empty list means this reply belongs to a load-more, whose null
                            // row is last. With 11 rows, index 10 is removed and notifyItemRemoved
                            // gets 10, the new size.
                            adapter.onLoadComplete();
                            documents.remove(documents.size() - 1);
                            adapter.notifyItemRemoved(documents.size());
                            pageNumber--;
                        }
                    }

                    @Override
                    public void onSuccess(String response) {
                        progressLayout.setVisibility(View.GONE);

                        // The same removal, but pageNumber stays, so the page just fetched counts
                        // as loaded.
                        if (documents.size() != 0) {
                            adapter.onLoadComplete();
                            documents.remove(documents.size() - 1);
                            adapter.notifyItemRemoved(documents.size());
                        }
                        handleDocumentsResponse(response);
                    }
                });
        VolleyManager.getInstance(context).sendRequest(model);
    }

    private void handleDocumentsResponse(String responseBody) {
        try {
            // config, response and error are each read as a string and parsed again. A missing
            // key, a response that is not a JSON array, or an error that is not an object throws
            // and ends in the catch, leaving the list unchanged apart from the removed loading
            // row.
            JSONObject mainObject = new JSONObject(responseBody);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONArray response = new JSONArray(mainObject.getString("response"));
            JSONObject error = new JSONObject(mainObject.getString("error"));

            // When the status check fails nothing changes, not even the empty message.
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                // An error message counts as no page, so pageNumber goes back. If page 3 is
                // refused it returns to 2, and the next scroll asks for 3 again.
                if (!error.has("message")) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // Each entry is turned back into text and parsed by Gson into a Documents,
                    // appended after the rows already shown.
                    for (int i = 0; i < response.length(); i++) {
                        documents.add(gson.fromJson(response.getJSONObject(i).toString(), Documents.class));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    pageNumber--;
                }
                showEmptyMessage();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
            ToastHelper.error(context, getString(R.string.msg_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A document on the device opens from its picked Uri, any other from its download address.
     */
    private void openDocument(Documents document) {
        String source = document.isOnLocal() ? document.getImgSrc() : document.getDownloadUrl();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(source));
            // Lets the app that opens the Uri read it when it is a content Uri this app holds.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_documents);
        context = getApplicationContext();
        activity = ImagesDocumentsActivity.this;
        caseId = getIntent().getStringExtra("caseID");
        caseStatus = getIntent().getStringExtra("caseStatus");
        documentType = getIntent().getStringExtra("documentType");
        referenceNo = getIntent().getStringExtra("referenceNo");

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, so files saved in FilePickerActivity are listed.
        if (isLocalCase()) {
            loadLocalDocuments();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return false;
    }

    @Override
    public void onSelect(int position) {
        openDocument(documents.get(position));
    }

    @Override
    public void onChange(int position) {

    }

    /**
     * Both row buttons report here: a document on the device is deleted from it, any other is
     * opened.
     */
    @Override
    public void onResult(int position) {
        // position indexes documents directly, so it must be a real row, not the null loading row.
        Documents document = documents.get(position);

        if (document.isOnLocal()) {
            // The file is removed from the data layer before the row goes. The whole list is then
            // refreshed because later positions shift.
            new DocumentDao(context).deleteDocument(caseId, document.getId());
            documents.remove(position);
            adapter.notifyDataSetChanged();
            showEmptyMessage();
        } else {
            openDocument(document);
        }
    }
}
