/*
 * Keeps the survey form of each case in the local "survey_form" table. getSurveyForm reads the
 * first row for a caseId into a SurveyForm and returns an object even when no row exists, and
 * saveSurveyForm replaces the stored form by deleting every row for the caseId before inserting
 * the new values. Every column is copied as text, field by field, between the table and
 * SurveyForm, with the from and to values held in the columns from_ and to_.
 */
package com.renvatec.cdms.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renvatec.cdms.models.SurveyForm;

public class SurveyFormDao {

    private Context context;

    public SurveyFormDao(Context context) {
        this.context = context;
    }

    // MARK:- Get SurveyForm
    public SurveyForm getSurveyForm(String caseId) {

        // Returned without any value from the cursor when no row matches, so a null check cannot
        // tell a missing form from a blank one.
        SurveyForm surveyForm = new SurveyForm();

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Build query
        String sql = "SELECT * FROM survey_form WHERE caseId = ?";

        // A null caseId is bound by String.valueOf as the text "null".
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(caseId)});

        // Only the first row is read, even if several rows share the caseId.
        if (cursor != null && cursor.getCount() != 0) {
            // === move to first row ===
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column and getString(-1) throws, so
                // these names must stay in step with the columns saveSurveyForm writes.
                surveyForm.setCaseId(cursor.getString(cursor.getColumnIndex("caseId")));
                surveyForm.setDateInstruction(cursor.getString(cursor.getColumnIndex("dateInstruction")));
                surveyForm.setDateVisit(cursor.getString(cursor.getColumnIndex("dateVisit")));
                surveyForm.setSurveyLocation(cursor.getString(cursor.getColumnIndex("surveyLocation")));
                surveyForm.setConsigner(cursor.getString(cursor.getColumnIndex("consigner")));
                surveyForm.setConsignee(cursor.getString(cursor.getColumnIndex("consignee")));
                surveyForm.setBuyer(cursor.getString(cursor.getColumnIndex("buyer")));
                surveyForm.setTotalPackages(cursor.getString(cursor.getColumnIndex("totalPackages")));
                surveyForm.setContactPerson(cursor.getString(cursor.getColumnIndex("contactPerson")));
                surveyForm.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                surveyForm.setCarrier(cursor.getString(cursor.getColumnIndex("carrier")));
                surveyForm.setInvoiceNo(cursor.getString(cursor.getColumnIndex("invoiceNo")));
                surveyForm.setInvoiceDate(cursor.getString(cursor.getColumnIndex("invoiceDate")));
                surveyForm.setGrNo(cursor.getString(cursor.getColumnIndex("grNo")));
                surveyForm.setGrDate(cursor.getString(cursor.getColumnIndex("grDate")));
                surveyForm.setFrom(cursor.getString(cursor.getColumnIndex("from_")));
                surveyForm.setTo(cursor.getString(cursor.getColumnIndex("to_")));
                surveyForm.setTruckNo(cursor.getString(cursor.getColumnIndex("truckNo")));
                surveyForm.setVehicleStatus(cursor.getString(cursor.getColumnIndex("vehicleStatus")));
                surveyForm.setDateDelivery(cursor.getString(cursor.getColumnIndex("dateDelivery")));
                surveyForm.setDateAccident(cursor.getString(cursor.getColumnIndex("dateAccident")));
                surveyForm.setOpenDelivery(cursor.getString(cursor.getColumnIndex("openDelivery")));
            }
        }
        if (cursor != null)
            cursor.close();
        return surveyForm;
    }

    // MARK:- Save Survey Form
    public void saveSurveyForm(String caseId, SurveyForm surveyForm) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Look up the stored survey form (getSurveyForm never returns null)
        SurveyForm currentSurveyForm = getSurveyForm(caseId);
        // Since hasSurveyForm is always true, deleteSurveyForm runs on every save; for a case with
        // no stored form it removes nothing and returns false.
        boolean hasSurveyForm = currentSurveyForm != null;

        // Delete the stored survey form before inserting the new one
        if (hasSurveyForm) {
            // Deleting before the insert leaves at most the one new row for this caseId, which
            // matches the first-row read in getSurveyForm.
            deleteSurveyForm(caseId);
        }

        // Create survey values
        ContentValues contentValues = new ContentValues();
        // caseId comes from the argument rather than from surveyForm, so the row is filed under
        // the case being saved.
        contentValues.put("caseId", caseId);
        contentValues.put("dateInstruction", surveyForm.getDateInstruction());
        contentValues.put("dateVisit", surveyForm.getDateVisit());
        contentValues.put("surveyLocation", surveyForm.getSurveyLocation());
        contentValues.put("consigner", surveyForm.getConsigner());
        contentValues.put("consignee", surveyForm.getConsignee());
        contentValues.put("buyer", surveyForm.getBuyer());
        contentValues.put("totalPackages", surveyForm.getTotalPackages());
        contentValues.put("contactPerson", surveyForm.getContactPerson());
        contentValues.put("mobile", surveyForm.getMobile());
        contentValues.put("carrier", surveyForm.getCarrier());
        contentValues.put("invoiceNo", surveyForm.getInvoiceNo());
        contentValues.put("invoiceDate", surveyForm.getInvoiceDate());
        contentValues.put("grNo", surveyForm.getGrNo());
        contentValues.put("grDate", surveyForm.getGrDate());
        // The from and to values go into the columns from_ and to_, the same names getSurveyForm
        // reads.
        contentValues.put("from_", surveyForm.getFrom());
        contentValues.put("to_", surveyForm.getTo());
        contentValues.put("truckNo", surveyForm.getTruckNo());
        contentValues.put("vehicleStatus", surveyForm.getVehicleStatus());
        contentValues.put("dateDelivery", surveyForm.getDateDelivery());
        contentValues.put("dateAccident", surveyForm.getDateAccident());
        contentValues.put("openDelivery", surveyForm.getOpenDelivery());

        try {
            // A failed insert is printed and swallowed; because the old form was already deleted,
            // the case then has no stored form.
            sqLiteDatabase.insertOrThrow("survey_form", null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // MARK:- Delete SurveyForm
    public boolean deleteSurveyForm(String caseId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Removes every row for the caseId; true means at least one was removed.
        return db.delete("survey_form", "caseId = ?", new String[]{String.valueOf(caseId)}) > 0;
    }

}
