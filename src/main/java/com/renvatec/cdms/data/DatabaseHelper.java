/*
 * Holds one SQLite helper for the offline case store. It creates three tables (cases, case
 * documents, survey forms) on first open, and it adds newer columns when an older database is
 * upgraded.
 */
package com.renvatec.cdms.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared by every caller once getInstance has created it.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Version 2; an existing version 1 file makes SQLite call onUpgrade before first use.
        super(context, "cdms_offline_database", null, 2);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the helper does not keep whichever activity called
            // first.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS cases(caseId TEXT NOT NULL UNIQUE , refNo TEXT , address_line1 TEXT , address_line2 TEXT , city TEXT , pincode TEXT , state TEXT , country TEXT , phone TEXT , statusId TEXT , statusName TEXT , dateAssigned TEXT , dateVisited TEXT , dateCompleted TEXT , description TEXT , isSurveyFormFilled TEXT , uploadedImagesCount TEXT , uploadedDocumentsCount TEXT , longitude TEXT , latitude TEXT , isUpdatedOnLocal TEXT , surveyFormSubmittedStatus TEXT , imagesUploadStatus TEXT , documentUploadStatus TEXT , isDrafted TEXT , isSyncing TEXT );");
        // _id is the autoincrement row key, while id is a second unique key, so inserting a
        // repeated id fails.
        sqLiteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS case_document(_id INTEGER NOT NULL UNIQUE PRIMARY KEY AUTOINCREMENT, id TEXT NOT NULL UNIQUE , caseId TEXT , title TEXT , imgSrc TEXT , downloadUrl TEXT , documentType TEXT , documentSize TEXT , isOnLocal TEXT );");
        sqLiteDatabase.execSQL(" CREATE TABLE IF NOT EXISTS survey_form(caseId TEXT NOT NULL UNIQUE , dateInstruction TEXT , dateVisit TEXT , surveyLocation TEXT , consigner TEXT , consignee TEXT , buyer TEXT , totalPackages TEXT , contactPerson TEXT , mobile TEXT , carrier TEXT , invoiceNo TEXT , invoiceDate TEXT , grNo TEXT , grDate TEXT , from_ TEXT , to_ TEXT , truckNo TEXT , vehicleStatus TEXT , dateDelivery TEXT , dateAccident TEXT , openDelivery TEXT );");
    }

    /* version 1 to 2: add the new columns */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only a version 1 database is patched. The two added columns already exist in onCreate,
        // so fresh and upgraded databases end with the same columns.
        if (oldVersion == 1) {
            sqLiteDatabase.execSQL(" ALTER TABLE survey_form ADD dateAccident TEXT ");
            sqLiteDatabase.execSQL(" ALTER TABLE case_document ADD documentSize TEXT ");
        }
    }
}
