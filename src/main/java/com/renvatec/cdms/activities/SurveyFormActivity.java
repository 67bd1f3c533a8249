/*
 * Shows and edits the survey details of one case, chosen by the caseID, caseStatus and referenceNo
 * intent extras. After binding the views, a case status of "1" or "12" makes the form editable,
 * with date and time pickers and a save button. Any other status disables every field, shows the
 * locally stored form, then asks the server for the form and redraws it with the reply. Saving
 * validates the required fields, writes the form through SurveyFormDao, marks the case as filled
 * through CaseDao and returns to CaseDetailActivity. The pickers share the selectedDate field, so
 * a date pick must finish before its time pick appends to it.
 */
package com.renvatec.cdms.activities;

import library.toast.ui.ToastHelper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renvatec.cdms.R;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.Cases;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.models.SurveyForm;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.DialogUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every behaviour here branches on caseStatus: "1" and "12" mean the form can be edited, and any
 * other value means read-only.
 */
public class SurveyFormActivity extends AppCompatActivity {
    /**
     * Intent extras read in onCreate. caseId keys both the local DAOs and the server request, and
     * caseStatus is compared as a string, ignoring case.
     */
    private String caseId, caseStatus, referenceNo;
    /**
     * Form on screen. It is loaded from SurveyFormDao in initViews and replaced by the server copy
     * in handleSurveyResponse. saveSurveyForm builds its own instance instead of updating this
     * one.
     */
    private SurveyForm surveyForm;
    /**
     * Text built up by the pickers: a date pick stores dd-MMM-yyyy here and showTimePicker appends
     * the time. Its value only makes sense between those two callbacks.
     */
    private String selectedDate;
    /**
     * Application context, used for toasts, DAOs, preferences and network helpers; dialogs and
     * pickers use activity instead because they need a window.
     */
    private Context context;
    private Activity activity;

    private Toolbar toolbar;
    private EditText editDateInstruction, editDateVisit, editSurveyLocation,
            editConsignor, editConsignee, editBuyer, editPackages, editContactPerson,
            editMobile, editCarrier, editInvoiceNo, editInvoiceDate, editGrNo,
            editGrDate, editFrom, editTo, editTruckNo, editDateDelivery, editDateAccident;
    /**
     * The checked state is read and set through the individual buttons below, not through these
     * groups.
     */
    private RadioGroup tarpaulinGroup, deliveryGroup;
    private RadioButton tarpaulinYesButton, tarpaulinNoButton, deliveryYesButton, deliveryNoButton;
    private Button saveButton;
    private String logTag = SurveyFormActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey_form);
        // Keeps the keyboard closed when the screen opens, since the first fields are filled by
        // pickers.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        context = getApplicationContext();
        activity = this;
        caseId = getIntent().getStringExtra("caseID");
        caseStatus = getIntent().getStringExtra("caseStatus");
        referenceNo = getIntent().getStringExtra("referenceNo");

        // An empty case id ends the screen before any view is bound, so initViews never runs
        // without a case to load.
        if (caseId.isEmpty()) {
            ToastHelper.error(context, "Case DOCUMENT_ID is empty", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_survey_form);
        getSupportActionBar().setSubtitle(referenceNo);

        editDateInstruction = (EditText) findViewById(R.id.editTextDateAndTime);
        // TYPE_NULL stops the soft keyboard from opening, leaving the pickers as the way to fill
        // this field.
        editDateInstruction.setInputType(InputType.TYPE_NULL);
        editDateVisit = (EditText) findViewById(R.id.editTextDateTimeVisit);
        editDateVisit.setInputType(InputType.TYPE_NULL);
        editSurveyLocation = (EditText) findViewById(R.id.editTextSurveyLocation);
        editConsignor = (EditText) findViewById(R.id.editTextConsignor);
        editConsignee = (EditText) findViewById(R.id.editTextDateConsignee);
        editBuyer = (EditText) findViewById(R.id.editTextBuyer);
        editPackages = (EditText) findViewById(R.id.editTextPackages);
        editContactPerson = (EditText) findViewById(R.id.editTextContactPerson);
        editMobile = (EditText) findViewById(R.id.editTextMobile);
        editCarrier = (EditText) findViewById(R.id.editTextCarrier);
        editInvoiceNo = (EditText) findViewById(R.id.editTextInvoiceNo);
        editInvoiceDate = (EditText) findViewById(R.id.editTextDateInvoice);
        editInvoiceDate.setInputType(InputType.TYPE_NULL);
        editGrNo = (EditText) findViewById(R.id.editTextGRNo);
        editGrDate = (EditText) findViewById(R.id.editTextGRDate);
        editGrDate.setInputType(InputType.TYPE_NULL);
        editFrom = (EditText) findViewById(R.id.editTextFrom);
        editTo = (EditText) findViewById(R.id.editTextTo);
        editTruckNo = (EditText) findViewById(R.id.editTextTruckNo);

        tarpaulinGroup = (RadioGroup) findViewById(R.id.radioGroupTarpaulin);
        tarpaulinYesButton = (RadioButton) findViewById(R.id.radioButtonTarpaulinYes);
        tarpaulinNoButton = (RadioButton) findViewById(R.id.radioButtonTarpaulinNo);

        editDateDelivery = (EditText) findViewById(R.id.editTextDateOfDelivery);
        // The delivery date stays typeable as plain text in edit mode; no picker listener is
        // attached to it here.
        editDateDelivery.setInputType(InputType.TYPE_CLASS_TEXT);
        editDateAccident = (EditText) findViewById(R.id.editTextDateOfAccident);

        deliveryGroup = (RadioGroup) findViewById(R.id.radioGroupDelivery);
        deliveryYesButton = (RadioButton) findViewById(R.id.radioButtonDeliveryYes);
        deliveryNoButton = (RadioButton) findViewById(R.id.radioButtonDeliveryNo);

        saveButton = (Button) findViewById(R.id.buttonSave);

        // The same status test appears here, below before fetching, in populateFields and in
        // onBackPressed. Changing which statuses are editable means changing all four.
        if (!caseStatus.equalsIgnoreCase("1") && !caseStatus.equalsIgnoreCase("12")) {
            // Read-only mode for every other case status
            saveButton.setVisibility(Button.GONE);
            // In this branch no click listener is attached and the button is hidden, so
            // saveSurveyForm cannot be reached in read-only mode.
            saveButton.setFocusable(false);

            editDateInstruction.setEnabled(false);
            editDateInstruction.setInputType(InputType.TYPE_NULL);
            editDateVisit.setEnabled(false);
            editDateVisit.setInputType(InputType.TYPE_NULL);
            editSurveyLocation.setEnabled(false);
            editConsignor.setEnabled(false);
            editConsignee.setEnabled(false);
            editBuyer.setEnabled(false);
            editPackages.setEnabled(false);
            editContactPerson.setEnabled(false);
            editMobile.setEnabled(false);
            editCarrier.setEnabled(false);
            editInvoiceNo.setEnabled(false);
            editInvoiceDate.setEnabled(false);
            editInvoiceDate.setInputType(InputType.TYPE_NULL);
            editGrNo.setEnabled(false);
            editGrDate.setEnabled(false);
            editGrDate.setInputType(InputType.TYPE_NULL);
            editFrom.setEnabled(false);
            editTo.setEnabled(false);
            editTruckNo.setEnabled(false);
            editDateDelivery.setEnabled(false);
            editDateDelivery.setInputType(InputType.TYPE_NULL);
            editDateAccident.setEnabled(false);
            editDateAccident.setInputType(InputType.TYPE_NULL);


        } else {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is saved unless every required field passes; validateFields marks
                    // each failing field itself.
                    if (validateFields()) {
                        saveSurveyForm();
                    }
                }
            });

            editDateInstruction.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acting only on ACTION_UP opens one picker per tap. Returning false lets the
                    // EditText still handle the touch as usual.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showDateThenTimePicker(editDateInstruction);
                    }
                    return false;
                }
            });

            editDateVisit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        showDateThenTimePicker(editDateVisit);
                    }
                    return false;
                }
            });

            // These date fields open the picker when they gain focus. The picker's callback moves
            // focus onward, so the next focus on the field opens it again.
            editInvoiceDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePicker(editInvoiceDate);
                    }
                }
            });

            editGrDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        showDatePicker(editGrDate);
                    }
                }
            });
        }

        // The stored copy is loaded in both modes, so a read-only form shows local data while the
        // server request is pending.
        SurveyFormDao surveyFormDao = new SurveyFormDao(context);
        surveyForm = surveyFormDao.getSurveyForm(caseId);
        if (surveyForm != null) {
            populateFields();
        }

        // Only read-only cases ask the server; editable cases rely on what is stored locally.
        if (!caseStatus.equalsIgnoreCase("1") && !caseStatus.equalsIgnoreCase("12")) {
            fetchSurveyForm();
        }
    }

    private void fetchSurveyForm() {
        // The progress dialog is dismissed in both the error and the success callback, so either
        // outcome closes it.
        DialogUtils.getInstance(context).showProgress(getString(R.string.title_please_wait),
                getString(R.string.msg_fetching_survey_form_details),
                activity);

        HashMap<String, String> params = new HashMap<>();
        params.put("caseId", caseId);
        // userId comes from the saved preferences and is sent alongside the case id.
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));

        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("SurveyFormActivity.java|authUser|getSurveyFormDetails()" +
                        "|Get Survey from details for the given case DOCUMENT_ID")
                .setURL("cases/getSurveyFormAPI")
                .setShowNetworkError(true)
                .setParams(params)
                .setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError error) {
                        //Hide progress
                        DialogUtils.getInstance(context).dismissProgress();
                    }

                    @Override
                    public void onSuccess(String result) {
                        //Hide progress
                        DialogUtils.getInstance(context).dismissProgress();
                        // Parsing runs after the dialog is closed, so a parse failure does not
                        // leave the progress dialog on screen.
                        handleSurveyResponse(result);
                    }
                });

        VolleyManager.getInstance(context).sendRequest(networkModel);
    }

    /**
     * Expects a JSON object with config, error and response members, where error and response hold
     * JSON text of their own. A missing member throws and ends up in the catch below.
     */
    private void handleSurveyResponse(String response) {
        try {
            JSONObject responseJsonObject = new JSONObject(response);
            Config config = new Gson().fromJson(responseJsonObject.getString("config"), Config.class);
            JSONObject errorJsonObject = new JSONObject(responseJsonObject.getString("error"));

            // When the config status is not OK, nothing is shown or changed here.
            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                // An error object without a message counts as success. One with a message shows
                // that message and leaves the form as it was.
                if (!errorJsonObject.has("message")) {
                    if (!response.isEmpty()) {
                        // Gson maps the response member onto SurveyForm, replacing the locally
                        // loaded copy before the fields are redrawn.
                        surveyForm = new Gson().fromJson(
                                responseJsonObject.getString("response"),
                                SurveyForm.class
                        );
                        populateFields();
                    }
                } else {
                    ToastHelper.error(context, errorJsonObject.getString("message"),
                            Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            // Any JSON or mapping failure is logged and shown to the user as a toast with the
            // exception text.
            Log.d(logTag, e.getMessage());
            ToastHelper.error(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies surveyForm into the views, so surveyForm must be set first. In edit mode it also
     * reads the stored case for caseId, because the instruction date then comes from that case.
     */
    private void populateFields() {
        CaseDao caseDao = new CaseDao(context);
        Cases cases = caseDao.getCase(caseId);

        if (caseStatus.equalsIgnoreCase("1") || caseStatus.equalsIgnoreCase("12")) {
            // In edit mode the instruction date is always the case's assignment date, overriding
            // whatever the saved form holds.
            editDateInstruction.setText(cases.getDateAssigned());

        } else {
            editDateInstruction.setText(surveyForm.getDateInstruction());
        }
        editDateVisit.setText(surveyForm.getDateVisit());
        editSurveyLocation.setText(surveyForm.getSurveyLocation());
        editConsignor.setText(surveyForm.getConsigner());
        editConsignee.setText(surveyForm.getConsignee());
        editBuyer.setText(surveyForm.getBuyer());
        editPackages.setText(surveyForm.getTotalPackages());
        editContactPerson.setText(surveyForm.getContactPerson());
        editMobile.setText(surveyForm.getMobile());
        editCarrier.setText(surveyForm.getCarrier());
        editInvoiceNo.setText(surveyForm.getInvoiceNo());
        editInvoiceDate.setText(surveyForm.getInvoiceDate());
        editGrNo.setText(surveyForm.getGrNo());
        editGrDate.setText(surveyForm.getGrDate());
        editFrom.setText(surveyForm.getFrom());
        editTo.setText(surveyForm.getTo());
        editTruckNo.setText(surveyForm.getTruckNo());

        // A stored value equal to the text_yes string, ignoring case, checks Yes. Any other
        // non-null value checks No, and null leaves both buttons as they were.
        if (surveyForm.getVehicleStatus() != null) {
            if (surveyForm.getVehicleStatus().equalsIgnoreCase(getString(R.string.text_yes))) {
                tarpaulinYesButton.setChecked(true);
                tarpaulinNoButton.setChecked(false);
            } else {
                tarpaulinYesButton.setChecked(false);
                tarpaulinNoButton.setChecked(true);
            }
        }
        if (surveyForm.getOpenDelivery() != null) {
            if (surveyForm.getOpenDelivery().equalsIgnoreCase(getString(R.string.text_yes))) {
                deliveryYesButton.setChecked(true);
                deliveryNoButton.setChecked(false);
            } else {
                deliveryYesButton.setChecked(false);
                deliveryNoButton.setChecked(true);
            }
        }
        editDateDelivery.setText(surveyForm.getDateDelivery());
        editDateAccident.setText(surveyForm.getDateAccident());

        // An empty visit date defaults to the current time in the dd-MMM-yyyy hh:mm a form the
        // pickers produce, so the pickers can reopen it on its own date.
        if (editDateVisit.getText().toString().trim().isEmpty()) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
                String currentTime = simpleDateFormat.format(Calendar.getInstance().getTime());
                editDateVisit.setText(currentTime);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Opens a date picker and, once a date is set, a time picker for the same field, so the field
     * ends up holding the date followed by the time.
     */
    private void showDateThenTimePicker(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picked day and zero-based month are first written as dd-MM-yyyy, then
                // reparsed into dd-MMM-yyyy. For example, day 5 with month index 2 gives "05-03"
                // plus the year, then "05-Mar" plus the year; the month name follows the default
                // locale.
                selectedDate = formatTwoDigits(day) + "-" +
                        formatTwoDigits(month + 1) + "-" + String.valueOf(year);
                editText.setError(null);
                editText.setText(selectedDate);

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    selectedDate = dateFormat.format(sdf.parse(editText.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editText.setText(selectedDate);
                // The time picker must open after selectedDate holds the date, because its
                // callback appends the time to that field.
                showTimePicker(editText);

            }
        };

        // An empty field opens the picker on today; a filled field opens on its own date.
        if (editText.getText().toString().trim().isEmpty()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // Sets today as the latest selectable date, so future dates cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();

        } else {
            // Only the leading dd-MMM-yyyy part has to match, because parse ignores text after the
            // match, so a stored value with a time still reopens on its date.
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Calendar fieldCalendar = Calendar.getInstance();
            try {
                // If the text does not match "dd-MMM-yyyy", fieldCalendar stays at the current time
                // and the picker opens on today.
                fieldCalendar.setTime(format.parse(editText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    dateSetListener,
                    fieldCalendar.get(Calendar.YEAR),
                    fieldCalendar.get(Calendar.MONTH),
                    fieldCalendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialog.show();
        }
    }

    /**
     * Single date picker used for the invoice and GR dates. After a date is set it moves focus to
     * the next field below, which lets the focus listener fire again when the user comes back.
     */
    private void showDatePicker(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                selectedDate = formatTwoDigits(day) + "-" +
                        formatTwoDigits(month + 1) + "-" + String.valueOf(year);
                editText.setError(null);
                editText.setText(selectedDate);

                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    selectedDate = dateFormat.format(sdf.parse(editText.getText().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                editText.setText(selectedDate);

                // Moving focus away matters because these fields open the picker on gaining focus;
                // a field that kept focus would not fire the listener on the next tap. If nothing
                // lies below, focus is simply cleared.
                EditText focusedView = (EditText) editText.focusSearch(View.FOCUS_DOWN);

                if (focusedView != null) {
                    focusedView.requestFocus();
                } else {
                    editText.clearFocus();
                }
            }
        };

        if (editText.getText().toString().trim().isEmpty()) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    dateSetListener,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            // The delivery-date field is exempt from the no-future-date limit; any other field
            // gets it.
            if (editText.getId() != R.id.editTextDateOfDelivery) {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            datePickerDialog.show();

        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
            Calendar fieldCalendar = Calendar.getInstance();
            try {
                fieldCalendar.setTime(format.parse(editText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                    dateSetListener,
                    fieldCalendar.get(Calendar.YEAR),
                    fieldCalendar.get(Calendar.MONTH),
                    fieldCalendar.get(Calendar.DAY_OF_MONTH));
            if (editText.getId() != R.id.editTextDateOfDelivery) {
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            }
            datePickerDialog.show();
        }
    }

    /**
     * Opens a 12-hour time picker and appends the chosen time to selectedDate, so a date pick must
     * have set selectedDate first.
     */
    private void showTimePicker(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();

        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);

                // hh:mm a gives a 12-hour time with an AM/PM marker; for example, hour 14 and
                // minute 5 become "02:05 PM" in an English locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                String time = simpleDateFormat.format(calendar.getTime());
                // The time is joined to the date with a single space, matching the dd-MMM-yyyy
                // hh:mm a pattern used when the field is parsed again.
                selectedDate = selectedDate + " " + time;

                editText.setError(null);
                editText.setText(selectedDate);
            }
        };

        // When reached from showDateThenTimePicker, the field already holds only the date. The
        // else branch then runs, the full date-and-time parse fails, and the picker opens on the
        // current time.
        if (editText.getText().toString().trim().isEmpty()) {
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                    timeSetListener,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE),
                    false);
            timePickerDialog.show();
        } else {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.getDefault());
            Calendar fieldCalendar = Calendar.getInstance();
            try {
                fieldCalendar.setTime(format.parse(editText.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity,
                    timeSetListener,
                    fieldCalendar.get(Calendar.HOUR_OF_DAY),
                    fieldCalendar.get(Calendar.MINUTE),
                    false);
            timePickerDialog.show();
        }
    }

    /**
     * Builds a fresh SurveyForm from the trimmed view texts instead of updating the loaded one, so
     * every stored field is overwritten with what is on screen.
     */
    private void saveSurveyForm() {
        SurveyForm surveyForm = new SurveyForm();
        surveyForm.setCaseId(caseId);
        surveyForm.setDateInstruction(editDateInstruction.getText().toString().trim());
        surveyForm.setDateVisit(editDateVisit.getText().toString().trim());
        surveyForm.setSurveyLocation(editSurveyLocation.getText().toString().trim());
        surveyForm.setConsigner(editConsignor.getText().toString().trim());
        surveyForm.setConsignee(editConsignee.getText().toString().trim());
        surveyForm.setBuyer(editBuyer.getText().toString().trim());
        surveyForm.setTotalPackages(editPackages.getText().toString().trim());
        surveyForm.setContactPerson(editContactPerson.getText().toString().trim());
        surveyForm.setMobile(editMobile.getText().toString().trim());
        surveyForm.setCarrier(editCarrier.getText().toString().trim());
        surveyForm.setInvoiceNo(editInvoiceNo.getText().toString().trim());
        surveyForm.setInvoiceDate(editInvoiceDate.getText().toString().trim());
        surveyForm.setGrNo(editGrNo.getText().toString().trim());
        surveyForm.setGrDate(editGrDate.getText().toString().trim());
        surveyForm.setFrom(editFrom.getText().toString().trim());
        surveyForm.setTo(editTo.getText().toString().trim());
        surveyForm.setTruckNo(editTruckNo.getText().toString().trim());

        // With neither radio button checked, the stored value is an empty string. Otherwise it is
        // the localized yes or no text, which populateFields compares against when reloading.
        String tarpaulin = "";
        if (tarpaulinYesButton.isChecked()) {
            tarpaulin = getString(R.string.text_yes);
        } else if (tarpaulinNoButton.isChecked()) {
            tarpaulin = getString(R.string.text_no);
        }

        String delivery = "";
        if (deliveryYesButton.isChecked()) {
            delivery = getString(R.string.text_yes);
        } else if (deliveryNoButton.isChecked()) {
            delivery = getString(R.string.text_no);
        }

        surveyForm.setVehicleStatus(tarpaulin);
        surveyForm.setDateDelivery(editDateDelivery.getText().toString().trim());
        surveyForm.setDateAccident(editDateAccident.getText().toString().trim());
        surveyForm.setOpenDelivery(delivery);

        //Saving in database
        SurveyFormDao surveyFormDao = new SurveyFormDao(context);
        // The form is saved and the case is flagged before leaving, so CaseDetailActivity sees the
        // filled state.
        surveyFormDao.saveSurveyForm(caseId, surveyForm);

        CaseDao caseDao = new CaseDao(context);
        caseDao.markSurveyFormFilled(caseId);

        //Showing a success toast
        ToastHelper.success(context, "Survey Details Saved Successfully", Toast.LENGTH_SHORT, false).show();

        //Back to the case details
        Intent intent = new Intent(this, CaseDetailActivity.class);
        // Passes the same two extras that the back confirmation passes to CaseDetailActivity.
        intent.putExtra("caseID", caseId);
        intent.putExtra("caseStatus", caseStatus);
        startActivity(intent);
        // finish removes this screen, so pressing back from the case details does not return to
        // the form.
        finish();
    }

    /**
     * Checks the fields in screen order and sets an error on each failing one. It keeps checking
     * after a failure so all errors show at once. isFocusAssigned makes sure focus goes only to
     * the first failing field.
     */
    private boolean validateFields() {
        boolean isValid = true, isFocusAssigned = false;

        String dateInstruction = editDateInstruction.getText().toString().trim();
        String dateVisit = editDateVisit.getText().toString().trim();
        String surveyLocation = editSurveyLocation.getText().toString().trim();
        String consignor = editConsignor.getText().toString().trim();
        String consignee = editConsignee.getText().toString().trim();
        String buyer = editBuyer.getText().toString().trim();
        String packages = editPackages.getText().toString().trim();
        String contactPerson = editContactPerson.getText().toString().trim();
        String mobile = editMobile.getText().toString().trim();
        String carrier = editCarrier.getText().toString().trim();
        String invoiceNo = editInvoiceNo.getText().toString().trim();
        String invoiceDate = editInvoiceDate.getText().toString().trim();
        String grNo = editGrNo.getText().toString().trim();
        String grDate = editGrDate.getText().toString().trim();
        String fromCity = editFrom.getText().toString().trim();
        String toCity = editTo.getText().toString().trim();
        String truckNo = editTruckNo.getText().toString().trim();

        String tarpaulin = "";
        if (tarpaulinYesButton.isChecked()) {
            tarpaulin = getString(R.string.text_yes);
        } else if (tarpaulinNoButton.isChecked()) {
            tarpaulin = getString(R.string.text_no);
        }

        String dateDelivery = editDateDelivery.getText().toString().trim();
        String delivery = "";

        if (deliveryYesButton.isChecked()) {
            delivery = getString(R.string.text_yes);
        } else if (deliveryNoButton.isChecked()) {
            delivery = getString(R.string.text_no);
        }

        // The first check needs no focus test because nothing can have claimed focus yet.
        if (dateInstruction.isEmpty()) {
            editDateInstruction.setError(getString(R.string.msg_field_required));
            isValid = false;
            isFocusAssigned = true;
            editDateInstruction.requestFocus();
        }
        if (dateVisit.isEmpty()) {
            editDateVisit.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editDateVisit.requestFocus();
            }
            isValid = false;
        }
        if (surveyLocation.isEmpty()) {
            editSurveyLocation.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editSurveyLocation.requestFocus();
            }
            isValid = false;
        }
        if (consignor.isEmpty()) {
            editConsignor.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editConsignor.requestFocus();
            }
            isValid = false;
        }
        if (consignee.isEmpty()) {
            editConsignee.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editConsignee.requestFocus();
            }
            isValid = false;
        }
        if (packages.isEmpty()) {
            editPackages.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editPackages.requestFocus();
            }
            isValid = false;
        }
        if (contactPerson.isEmpty()) {
            editContactPerson.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editContactPerson.requestFocus();
            }
            isValid = false;
        }
        if (mobile.isEmpty()) {
            editMobile.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editMobile.requestFocus();
            }

            isValid = false;

        } else {
            // A non-empty mobile number must also pass CommonUtils.isValidPhoneNumber, and a
            // failure shows its own error text.
            if (!CommonUtils.getInstance(context).isValidPhoneNumber(mobile)) {
                editMobile.setError(getString(R.string.msg_please_enter_valid_mobiel_number));
                if (!isFocusAssigned) {
                    isFocusAssigned = true;
                    editMobile.requestFocus();
                }

                isValid = false;
            }
        }
        if (carrier.isEmpty()) {
            editCarrier.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editCarrier.requestFocus();
            }
            isValid = false;
        }
        if (invoiceNo.isEmpty()) {
            editInvoiceNo.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editInvoiceNo.requestFocus();
            }
            isValid = false;
        }
        if (grNo.isEmpty()) {
            editGrNo.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editGrNo.requestFocus();
            }
            isValid = false;
        }
        if (fromCity.isEmpty()) {
            editFrom.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editFrom.requestFocus();
            }
            isValid = false;
        } else {
            // From and To accept only ASCII letters and spaces; for example, "New Delhi" passes,
            // while any digit or hyphen fails. These format errors mark the field but do not move
            // focus.
            Pattern pattern = Pattern.compile("^[a-zA-Z ]+$");
            Matcher matcher = pattern.matcher(editFrom.getText().toString().trim());
            if (!matcher.matches()) {
                isValid = false;
                editFrom.setError("Enter only alphabets");
            }
        }
        if (toCity.isEmpty()) {
            editTo.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                isFocusAssigned = true;
                editTo.requestFocus();
            }
            isValid = false;
        } else {
            Pattern pattern = Pattern.compile(("^[a-zA-Z ]+$"));
            Matcher matcher = pattern.matcher(editTo.getText().toString().trim());
            if (!matcher.matches()) {
                isValid = false;
                editTo.setError("Enter only alphabets");
            }
        }
        // Truck number is checked last, so its focus branch has no need to set isFocusAssigned.
        if (truckNo.isEmpty()) {
            editTruckNo.setError(getString(R.string.msg_field_required));
            if (!isFocusAssigned) {
                editTruckNo.requestFocus();
            }
            isValid = false;
        } else {
            truckNo = editTruckNo.getText().toString().trim();
            // Punctuation is stripped before matching, while letters, digits, underscores and
            // whitespace stay. What remains must hold at least one letter and one digit and
            // nothing else. So "MH-12-AB-1234" becomes "MH12AB1234" and passes, while a number
            // typed with spaces keeps them and fails.
            String alfanum = truckNo.replaceAll("[^\\w\\s]", "");
            Pattern pattern = Pattern.compile(("^(?=.*[A-Za-z])(?=.*[0-9])[A-Za-z0-9]+$"));
            Matcher matcher = pattern.matcher(alfanum);
            if (!matcher.matches()) {
                isValid = false;
                editTruckNo.setError("Please enter truck no properly");
            }
        }

        return isValid;
    }

    /**
     * Pads single-digit values with a leading zero for the dd-MM-yyyy text: 7 gives "07", while 12
     * stays "12".
     */
    public String formatTwoDigits(int num) {
        if (num <= 9) {
            return "0" + String.valueOf(num);
        }

        return String.valueOf(num);
    }

    @Override
    public void onBackPressed() {
        // Only editable cases ask before leaving, since unsaved input would be lost; read-only
        // cases go back directly.
        if (caseStatus.equalsIgnoreCase("1") || caseStatus.equalsIgnoreCase("12")) {
            confirmDiscardAndGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one button. Okay discards the input
     * and opens the case details, while Cancel keeps the form open.
     */
    private void confirmDiscardAndGoBack() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.text_discard_changes_and_go_back)
                .setTitle(R.string.text_back_confirmation)
                .setCancelable(false)
                .setPositiveButton(R.string.text_okay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Opens the case details as a new screen and finishes this one, instead of
                        // returning through the back stack.
                        Intent intent = new Intent(SurveyFormActivity.this, CaseDetailActivity.class);
                        intent.putExtra("caseID", caseId);
                        intent.putExtra("caseStatus", caseStatus);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        builder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar back arrow goes through onBackPressed, so it gets the same discard
            // confirmation as the back key.
            onBackPressed();
        } else if (id == R.id.action_notification) {
            Intent intent = new Intent(this, NotificationActivity.class);
            // NO_HISTORY keeps the notifications screen off the back stack once the user leaves
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        }

        // Both handled items still fall through to the default handling, and its result is what
        // gets returned.
        return super.onOptionsItemSelected(item);
    }
}
