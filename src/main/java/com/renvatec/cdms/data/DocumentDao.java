/*
 * Stores and lists the files attached to a case in the local "case_document" table, one row per
 * file keyed by caseId and id. getDocuments reads rows back into Documents objects and marks the
 * ones held on the device as deletable, saveDocument inserts one row, and the two delete methods
 * remove rows by case or by single document. isOnLocal is kept as the text "true" or "false".
 */
package com.renvatec.cdms.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.renvatec.cdms.models.Documents;

import java.util.ArrayList;

public class DocumentDao {

    private Context context;

    public DocumentDao(Context context) {
        this.context = context;
    }

    // MARK:- get Documents
    public ArrayList<Documents> getDocuments(String caseId, String type, String filter) {

        // Create Array List
        ArrayList<Documents> documentList = new ArrayList<>();

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Build query
        String sql;

        // filter must not be null, since equalsIgnoreCase is called on it; "all" in any letter
        // case lists every document of the type, and any other value keeps only rows whose
        // isOnLocal is the text 'true'.
        if (filter.equalsIgnoreCase("all")) {
            sql = "SELECT * FROM case_document WHERE caseId = ? AND documentType = ?";
        } else {
            sql = "SELECT * FROM case_document WHERE caseId = ? AND documentType = ? AND isOnLocal = 'true'";
        }

        // type is matched against documentType, which saveDocument fills from its imageType
        // argument.
        Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(caseId), String.valueOf(type)});

        try {
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {

                        Documents documents = new Documents();
                        documents.setId(cursor.getString(cursor.getColumnIndex("id")));
                        documents.setCaseId(cursor.getString(cursor.getColumnIndex("caseId")));
                        documents.setImgSrc(cursor.getString(cursor.getColumnIndex("imgSrc")));
                        documents.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
                        documents.setDocumentType(cursor.getString(cursor.getColumnIndex("documentType")));
                        documents.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        documents.setOnLocal(Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isOnLocal"))));

                        // Only local files get the delete button; for the others the flag keeps
                        // whatever value Documents starts with.
                        if (documents.isOnLocal()) {
                            documents.setShowDeleteButton(true);
                        }

                        documents.setFileSize(cursor.getString(cursor.getColumnIndex("documentSize")));

                        documentList.add(documents);
                    }
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursor.close();
        }

        // Return Array List
        return documentList;
    }

    // MARK:- Save Documents
    public void saveDocument(String caseId, Documents documents, String imageType) {

        // Open database
        SQLiteDatabase sqLiteDatabase = DatabaseHelper.getInstance(context).getReadableDatabase();

        // Create document values
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", documents.getId());
        contentValues.put("caseId", caseId);
        contentValues.put("imgSrc", documents.getImgSrc());
        contentValues.put("downloadUrl", documents.getDownloadUrl());
        // The type comes from the imageType argument, not from the Documents object, so the same
        // object saved under another type appears in a different getDocuments listing.
        contentValues.put("documentType", imageType);
        contentValues.put("title", documents.getTitle());
        // Stored as "true" or "false"; both the 'true' filter in getDocuments and Boolean.valueOf
        // on read depend on this spelling.
        contentValues.put("isOnLocal", String.valueOf(documents.isOnLocal()));
        contentValues.put("documentSize", documents.getFileSize());

        try {
            // A failed insert is printed and swallowed, and the caller gets no signal.
            sqLiteDatabase.insertOrThrow("case_document", null, contentValues);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Delete Documents Belong to a Case
    public boolean deleteDocumentsByCase(String caseId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Removes every file row of the case; true means at least one row was removed.
        return db.delete("case_document", "caseId = ?", new String[]{String.valueOf(caseId)}) > 0;
    }

    // Delete Document by Document id
    public boolean deleteDocument(String caseId, String documentId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // Both ids must match, so a document with the same id under another case is left alone.
        return db.delete("case_document", "caseId = ? AND id = ?", new String[]{String.valueOf(caseId), String.valueOf(documentId)}) > 0;
    }

}
