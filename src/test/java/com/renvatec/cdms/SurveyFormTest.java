/*
 * Checks SurveyFormActivity across case statuses. Status 1 gives an editable form whose Save
 * validates, stores through SurveyFormDao, marks the case filled and returns to
 * CaseDetailActivity. Status 12 loads the local copy and asks before discarding on back, and
 * status 13 loads the server copy read-only and leaves at once. The helpers open the form with
 * case ID, status and reference number, fill fields by ID and drive the date picker that focusing
 * a date field opens. fillRequired, the two dates and one radio choice are enough for a save to
 * succeed.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvatec.cdms.activities.CaseDetailActivity;
import com.renvatec.cdms.activities.SurveyFormActivity;
import com.renvatec.cdms.data.CaseDao;
import com.renvatec.cdms.data.SurveyFormDao;
import com.renvatec.cdms.models.SurveyForm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SurveyFormTest extends AppTestSupport {

    private SurveyFormActivity open(String caseId, String status) {
        // The reference number is CDMS/2019/ plus the case ID, so case 101 opens with
        // CDMS/2019/101.
        return launch(new Intent(app, SurveyFormActivity.class).putExtra("caseID", caseId)
                .putExtra("caseStatus", status).putExtra("referenceNo", "CDMS/2019/" + caseId));
    }

    private static EditText field(Activity a, int id) {
        // findViewById is generic, so the return type alone narrows the view to EditText without a
        // cast.
        return a.findViewById(id);
    }

    private static void fill(Activity a, int id, String value) {
        field(a, id).setText(value);
    }

    private static void pickDate(Activity a, int id, int day) {
        // Focusing the field is what opens the date picker, so the latest dialog is taken to be
        // that picker.
        field(a, id).requestFocus();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March. Day 10 is later stored as
        // 10-Mar-2019.
        picker.updateDate(2019, 2, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's callback write the chosen date into the field
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillRequired(Activity a) {
        fill(a, R.id.editTextSurveyLocation, "Bhosari Gate warehouse");
        fill(a, R.id.editTextConsignor, "Kajaria Ceramics");
        fill(a, R.id.editTextDateConsignee, "Tile World");
        fill(a, R.id.editTextPackages, "40");
        fill(a, R.id.editTextContactPerson, "S. Patil");
        // The mobile number is ten digits and the place names hold only letters. These pass the
        // format checks that the validation test trips with shorter or non-letter input.
        fill(a, R.id.editTextMobile, "9822011101");
        fill(a, R.id.editTextCarrier, "VRL Logistics");
        fill(a, R.id.editTextInvoiceNo, "INV-77");
        fill(a, R.id.editTextGRNo, "GR-12");
        fill(a, R.id.editTextFrom, "Morbi");
        fill(a, R.id.editTextTo, "Pune");
        // The hyphenated truck number passes the check that rejects 'AB 12'.
        fill(a, R.id.editTextTruckNo, "MH-14-AB-1234");
    }

    @Test
    public void pendingCaseFormIsEditableAndSavingStoresItMarksTheCaseAndReturnsToDetail() throws Exception {
        logIn("ravi.kumar");
        CaseDetailTest.storeCase(this, "101");
        SurveyFormActivity a = open("101", "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonSave).getVisibility());
        assertTrue(field(a, R.id.editTextSurveyLocation).isEnabled());
        // The date-and-time field shows a fixed value, while the visit field is only checked to be
        // non-empty.
        assertEquals("02-Apr-2019 10:15 AM", field(a, R.id.editTextDateAndTime).getText().toString());
        assertFalse(field(a, R.id.editTextDateTimeVisit).getText().toString().isEmpty());

        fillRequired(a);
        pickDate(a, R.id.editTextDateInvoice, 10);
        pickDate(a, R.id.editTextGRDate, 12);
        ((RadioButton) a.findViewById(R.id.radioButtonTarpaulinYes)).setChecked(true);
        // With the Yes radio checked, the saved vehicle status equals the text_yes string.
        a.findViewById(R.id.buttonSave).performClick();

        // A successful save finishes the form, shows a toast and stores the picked dates in
        // dd-MMM-yyyy form.
        assertTrue(a.isFinishing());
        assertEquals("Survey Details Saved Successfully", ShadowToast.getTextOfLatestToast());
        SurveyForm stored = new SurveyFormDao(app).getSurveyForm("101");
        assertEquals("Bhosari Gate warehouse", stored.getSurveyLocation());
        assertEquals("MH-14-AB-1234", stored.getTruckNo());
        assertEquals("Morbi", stored.getFrom());
        assertEquals("10-Mar-2019", stored.getInvoiceDate());
        assertEquals("12-Mar-2019", stored.getGrDate());
        assertEquals(a.getString(R.string.text_yes), stored.getVehicleStatus());
        // The filled flag is a string: 'true' after saving, 'false' before.
        assertEquals("true", new CaseDao(app).getCase("101").getIsSurveyFormFilled());

        // The form itself starts CaseDetailActivity. Launching that recorded intent shows Details
        // Filled and reveals the submit layout.
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), back.getComponent().getClassName());
        CaseDetailActivity detail = launch(back);
        assertEquals("Details Filled", ((TextView) detail.findViewById(R.id.textViewObservationDetails)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linearLayoutButtonSubmit).getVisibility());

        // Reopening the form shows what was saved.
        SurveyFormActivity again = open("101", "1");
        // Opening the same case again reloads the saved values, including the picked date and the
        // radio choice.
        assertEquals("S. Patil", field(again, R.id.editTextContactPerson).getText().toString());
        assertEquals("10-Mar-2019", field(again, R.id.editTextDateInvoice).getText().toString());
        assertTrue(((RadioButton) again.findViewById(R.id.radioButtonTarpaulinYes)).isChecked());
    }

    @Test
    public void fieldChecksBlockSavingUntilRequiredFieldsAndFormatsAreRight() throws Exception {
        logIn("ravi.kumar");
        CaseDetailTest.storeCase(this, "101");
        SurveyFormActivity a = open("101", "1");
        String required = a.getString(R.string.msg_field_required);

        // Saving an empty form keeps it open and marks each empty required field with the required
        // error. The optional buyer field gets no error, and focus goes to the survey location
        // field.
        a.findViewById(R.id.buttonSave).performClick();
        assertFalse(a.isFinishing());
        assertEquals(required, field(a, R.id.editTextSurveyLocation).getError().toString());
        assertEquals(required, field(a, R.id.editTextMobile).getError().toString());
        assertEquals(required, field(a, R.id.editTextTruckNo).getError().toString());
        assertNull(field(a, R.id.editTextBuyer).getError());
        assertTrue(field(a, R.id.editTextSurveyLocation).isFocused());

        fillRequired(a);
        // Each value here fails a format check once the required fields are filled: five digits
        // for the mobile, a digit in From, and a truck number with a space.
        fill(a, R.id.editTextMobile, "98220");
        fill(a, R.id.editTextFrom, "Sector 5");
        fill(a, R.id.editTextTruckNo, "AB 12");
        a.findViewById(R.id.buttonSave).performClick();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.msg_please_enter_valid_mobiel_number), field(a, R.id.editTextMobile).getError().toString());
        assertEquals("Enter only alphabets", field(a, R.id.editTextFrom).getError().toString());
        assertEquals("Please enter truck no properly", field(a, R.id.editTextTruckNo).getError().toString());
        // Nothing was saved: getSurveyForm returns a form with no case ID, and the case stays
        // unfilled.
        assertNull(new SurveyFormDao(app).getSurveyForm("101").getCaseId());
        assertEquals("false", new CaseDao(app).getCase("101").getIsSurveyFormFilled());
    }

    @Test
    public void reopenedCaseFormComesFromTheLocalStoreAndBackAsksToDiscard() throws Exception {
        logIn("ravi.kumar");
        CaseDetailTest.storeCase(this, "201");
        // Only two fields are set; the rest of the stored form stays empty.
        SurveyForm form = new SurveyForm();
        form.setSurveyLocation("Hinjewadi Phase 2 (edited)");
        form.setCarrier("VRL Logistics");
        new SurveyFormDao(app).saveSurveyForm("201", form);
        // With status 12 the form is taken from the local store and its fields stay editable.
        SurveyFormActivity a = open("201", "12");
        assertEquals("Hinjewadi Phase 2 (edited)", field(a, R.id.editTextSurveyLocation).getText().toString());
        assertTrue(field(a, R.id.editTextCarrier).isEnabled());

        // Back first shows a discard dialog. The negative button closes it and keeps the form
        // open; the positive button finishes the form.
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(a.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Leaving sends the case ID and status back in the detail intent, here 201 and 12.
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("201", back.getStringExtra("caseID"));
        assertEquals("12", back.getStringExtra("caseStatus"));
    }

    @Test
    public void otherStatusesShowTheServerFormReadOnlyAndBackLeavesAtOnce() {
        logIn("ravi.kumar");
        SurveyFormActivity a = open("301", "13");
        // Case 301 was never stored locally, so the status 13 form is fetched from the server,
        // hence the wait for the survey location.
        waitFor(() -> field(a, R.id.editTextSurveyLocation).getText().toString().equals("Ranjangaon MIDC"));
        assertEquals("Colourtech Paints", field(a, R.id.editTextConsignor).getText().toString());
        assertEquals("05-Mar-2019 10:30 AM", field(a, R.id.editTextDateAndTime).getText().toString());
        // The server's delivery answer selects the No radio, the fields are disabled and Save is
        // hidden.
        assertTrue(((RadioButton) a.findViewById(R.id.radioButtonDeliveryNo)).isChecked());
        assertFalse(field(a, R.id.editTextSurveyLocation).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.buttonSave).getVisibility());

        // Back finishes at once, with no dialog and no new activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
