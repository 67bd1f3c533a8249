/*
 * Lets the user build a list of files for one case and then save them all locally. onCreate reads
 * the case id, case status and document type from the launching intent before setupViews wires the
 * screen. The add button runs requestStoragePermission, then pickFile, which opens either the
 * system document picker or the CropImage cropper. Each result comes back through
 * onActivityResult, is named in showNameDialog and is appended by addDocument to the `documents`
 * list that the adapter shows; deletes come back through onResult. The upload button saves every
 * entry with DocumentDao, marks the case with CaseDao and returns to CaseDetailActivity.
 */
package com.renvatec.cdms.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatec.cdms.R;
import com.renvatec.cdms.adapters.DocumentsAdapter;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.DocumentDao;
import com.renvatec.cdms.callbacks.IndexCallback;
import com.renvatec.cdms.callbacks.IntResultCallback;
import com.renvatec.cdms.models.Documents;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.FileType;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import library.toast.ui.ToastHelper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Activity FilePickerActivity.java
 * Purpose : Pick the documents or images from device storage
 * Description : Users can pick one or multiple documents or images from device storage
 *               Use the data layer to save the files
 *               CropImage used to crop the images before saving
 **/
public class FilePickerActivity extends AppCompatActivity implements IndexCallback, IntResultCallback {

    // Private Fields
    private Toolbar toolbar;
    private RecyclerView documentList;
    private Context context;
    private Activity activity;
    /**
     * Read from the "caseID" extra; every document saved on upload is attached to it, and it is
     * passed back to CaseDetailActivity.
     */
    private String caseId;
    private String caseStatus;
    private FloatingActionButton addButton;
    private int selectedPosition = 0;
    private Button uploadButton;
    private DocumentsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Request code for the storage permission prompt, checked in both onRequestPermissionsResult
     * and onActivityResult.
     */
    private static int REQUEST_STORAGE_PERMISSION = 1001;
    private static int REQUEST_STORAGE_ACCESS = 1002;
    private String TAG = FilePickerActivity.class.getSimpleName();
    /**
     * Value of the "documentType" extra, compared case-insensitively with FileType names to choose
     * between the document picker and the image cropper, and stored on each new entry.
     */
    private String documentType;
    private TextView messageView;
    /**
     * The same list instance is handed to the adapter, so adds and removes here show after
     * notifyDataSetChanged without passing a new list.
     */
    private ArrayList<Documents> documents = new ArrayList<>();
    /**
     * Request code for the system document picker, matched in onActivityResult to send picked
     * documents to the name dialog.
     */
    private static int REQUEST_PICK_FILE = 1004;

    /**
     * Setup all the views with onclick listeners and events
     */
    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        messageView = findViewById(R.id.textViewMessage);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);

        // Any value other than DOCUMENTS is treated as images, including a missing extra, because
        // equalsIgnoreCase(null) returns false.
        if(FileType.DOCUMENTS.name().equalsIgnoreCase(documentType)) {
            setTitle("Pick Documents");
            messageView.setText(R.string.msg_you_have_not_added_the_documents_yet);
        } else {
            setTitle("Pick Images");
            messageView.setText(R.string.msg_you_have_not_added_the_images_yet);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle("");
        }

        addButton = findViewById(R.id.fabAdd);
        uploadButton = findViewById(R.id.buttonUploadImages);
        documentList = findViewById(R.id.recyclerViewImages);

        // Entries are saved in list order, and the case is marked as updated only after all saves
        // have run. The flags ask the system to reuse a CaseDetailActivity already in the task
        // instead of stacking a new one, and finish removes this screen.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocumentDao dao = new DocumentDao(context);

                for(Documents document : documents) {
                    dao.saveDocument(caseId,document,documentType);
                }

                new CaseDao(context).markUpdatedOnLocal(caseId);
                Intent intent = new Intent(FilePickerActivity.this, CaseDetailActivity.class);
                intent.putExtra("caseID", caseId);
                intent.putExtra("caseStatus", caseStatus);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               requestStoragePermission();
            }
        });

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        documentList.setLayoutManager(layoutManager);
        // This activity is registered both as the item click listener (IndexCallback) and as the
        // delete listener (IntResultCallback), whose onResult receives the removed position.
        adapter = new DocumentsAdapter(context, activity, documents,documentList);
        adapter.setHasStableIds(true);
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        documentList.setAdapter(adapter);
    }

    /**
     * Asks for a display name before a picked or cropped file joins the list. The dialog is not
     * cancelable, so it closes only through its two buttons; No drops the uri without adding
     * anything. Any exception while building the dialog is shown as an error toast.
     */
    private void showNameDialog(final Uri uri) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(FilePickerActivity.this);
            View view = getLayoutInflater().inflate(R.layout.layout_enter_image_document_name, null);
            builder.setView(view);
            builder.setCancelable(false);
            final AlertDialog dialog = builder.create();
            ImageView thumbnail = view.findViewById(R.id.imageViewThumbnail);
            final EditText imageNameEdit = view.findViewById(R.id.editTextImageName);
            Button yesButton = view.findViewById(R.id.buttonYes);
            Button noButton = view.findViewById(R.id.buttonNo);

            // Images preview the chosen file itself; documents show a fixed icon.
            if(FileType.IMAGES.name().equalsIgnoreCase(documentType)) {
                thumbnail.setImageURI(uri);
            } else {
                thumbnail.setImageResource(R.drawable.ic_photo_library_blue_grey_400_24dp);
            }

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed first, so "  " is rejected with an error and the dialog
                    // stays open, while " Scan 1 " is stored as "Scan 1".
                    if(!imageNameEdit.getText().toString().trim().isEmpty()) {
                        addDocument(imageNameEdit.getText().toString().trim(), uri);
                        dialog.dismiss();
                    } else {
                        imageNameEdit.setError(getString(R.string.msg_name_cant_empty));
                    }
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            ToastHelper.error(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Add the picked image to images list
     * @param documentName - image name
     * @param uri - image file path
     */
    private void addDocument(String documentName, Uri uri) {

        // Each entry gets a random UUID and is flagged as local and removable, with its delete
        // button shown.
        Documents document = new Documents();
        document.setId(UUID.randomUUID().toString());
        document.setRemovable(true);
        document.setShowDeleteButton(true);
        document.setTitle(documentName);
        document.setDocumentType(documentType);
        // imgSrc keeps the uri as a string, while downloadUrl holds the path that
        // CommonUtils.getFilePath resolves from that uri.
        document.setImgSrc(uri.toString());
        document.setDownloadUrl(CommonUtils.getFilePath(context,uri));
        document.setOnLocal(true);

        documents.add(document);
        adapter.notifyDataSetChanged();

        // Right after an add the list holds at least one entry, so the upload button and the list
        // are shown.
        if (documents.size() > 0) {
            uploadButton.setVisibility(View.VISIBLE);
            documentList.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
            documentList.setVisibility(View.GONE);
        }

    }

    /**
     * Goes straight to pickFile unless neither READ nor WRITE external storage is granted. In that
     * case it asks for WRITE, and pickFile then runs from onRequestPermissionsResult once the user
     * grants it; both rationale branches make the same request.
     */
    private void requestStoragePermission() {

        if (ActivityCompat.checkSelfPermission(FilePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FilePickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(FilePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(FilePickerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            }
            // No explanation needed, we can request the permission.
            else {
                ActivityCompat.requestPermissions(FilePickerActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
            }
        } else {
            pickFile();
        }
    }

    private void pickFile() {

        // Documents use ACTION_OPEN_DOCUMENT; every other type goes through the cropper.
        if(FileType.DOCUMENTS.name().equalsIgnoreCase(documentType)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }

            String[] mimeTypes = {
                    "application/vnd.ms-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "application/wps-office.xlsx",
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/wps-office.docx",
                    "application/pdf"};

            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PICK_FILE);

        } else {
            // The cropper returns its result under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE,
            // which onActivityResult checks.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request-code checks are separate ifs, so each result is tested against every
        // branch.
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_STORAGE_PERMISSION && resultCode == RESULT_OK) {
            pickFile();
        }

        // A successful crop passes the cropped uri to the name dialog; the error code shows the
        // cropper's message; any other result, such as cancel, does nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                showNameDialog(result.getUri());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                ToastHelper.error(context, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Documents whose extension cannot be read are dropped silently. An extension of "doc" in
        // any letter case, for example "DOC", is rejected with a toast; others such as "docx" or
        // "pdf" go to the name dialog.
        if(requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK) {
            final Uri uri = data.getData();
            String ext = CommonUtils.getFileExtension(context, uri);

            if(ext != null) {
                if(CommonUtils.getFileExtension(context,uri).equalsIgnoreCase("doc")) {
                    ToastHelper.error(context,".doc file type not allowed",Toast.LENGTH_SHORT).show();
                } else {
                    showNameDialog(uri);
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        // The application context serves the DAOs, the adapter and the toasts, while the adapter
        // is also given the activity itself.
        context = getApplicationContext();
        activity = FilePickerActivity.this;
        caseId = getIntent().getStringExtra("caseID");
        caseStatus = getIntent().getStringExtra("caseStatus");
        // The extras must be read before setupViews, because it uses documentType to pick the
        // title and message.
        documentType = getIntent().getStringExtra("documentType");

        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.empty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers back navigation, but the method still returns false.
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return isHandled;
    }

    /**
     * Item selections from the adapter are not acted on here.
     */
    @Override
    public void onSelect(int position) {

    }

    /**
     * Change events from the adapter are not acted on here.
     */
    @Override
    public void onChange(int position) {

    }

    @Override
    public void onResult(int result) {
        // result is an int, so ArrayList.remove(int) runs and removes by position. For example,
        // deleting the second row passes 1. The upload button hides once the list is empty, while
        // the list view stays visible.
        documents.remove(result);
        adapter.notifyDataSetChanged();

        if (documents.size() > 0) {
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            uploadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked. Either storage permission being held afterwards
        // is enough to open the picker.
        if (requestCode == REQUEST_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(FilePickerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(FilePickerActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                pickFile();
            }
        }
    }
}// end class FilePickerActivity
