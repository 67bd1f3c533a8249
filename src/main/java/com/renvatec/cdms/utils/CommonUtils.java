/*
 * Shared helpers for time and date strings, for resolving file names, paths, sizes and extensions
 * from content or file URIs, for building server URLs and option dialogs, for API status checks,
 * and for crash and file logging. Static methods need no state. The instance methods go through a
 * singleton that keeps the first context it was given, and getFileName relies on that context.
 * logMessage calls rotateLogIfNeeded before appending, and that may call logMessage again once the
 * log has been truncated.
 */
package com.renvatec.cdms.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.renvatec.cdms.R;
import com.renvatec.cdms.callbacks.StringCallback;
import com.renvatec.cdms.models.Config;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    private static CommonUtils instance;
    /**
     * Static and set by the first getInstance call only; contexts passed in later are ignored.
     */
    private static Context appContext;

    private CommonUtils(Context context) {
        appContext = context;
    }

    /**
     * Synchronized so two threads cannot both create an instance; the first context given is kept
     * for the life of the process, so an application context fits best.
     */
    public static synchronized CommonUtils getInstance(Context context) {
        if (instance == null) {
            instance = new CommonUtils(context);
        }
        return instance;
    }


    public static String getCurrentTime()
    {

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        // Fixed pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock, formatted with the default locale.
        SimpleDateFormat timeformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return timeformat.format(calendar.getTime());

    }

    public static String getFileExtension(Context context, Uri uri)
    {
        String extension;

        // Content URIs get the extension from their MIME type, e.g. application/pdf gives pdf;
        // other URIs take it from the path text. Either way null comes back when nothing is known,
        // and a URI without a scheme throws NullPointerException here.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
        {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        }
        else
        {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
        }
        return extension;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs)
    {
        Cursor cursor = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = {column};

        try {
            // Reads only the _data column. Null comes back when the provider returns no cursor or
            // no rows, and the finally block closes the cursor in every case.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor == null) return null;

            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String getFileSize(Uri returnUri, Activity activity)
    {
        Cursor returnCursor = activity.getApplicationContext().getContentResolver().query(returnUri, null, null, null, null);

        try {
            String fsize = "";
            String scheme = returnUri.getScheme();

            // Only content and file schemes are sized; any other scheme, and any read error on a
            // content stream, ends in IllegalArgumentException.
            switch (scheme) {
                case ContentResolver.SCHEME_CONTENT:
                    try {
                        InputStream input =  activity.getApplicationContext().getContentResolver().openInputStream(returnUri);

                        fsize = Formatter.formatFileSize(activity, input != null? input.available():0);
                        if (input != null)
                            input.close();

                    } catch (Exception e) {
                        e.printStackTrace();

                        throw new IllegalArgumentException("Error in retrieving file size form the URI");
                    }

                    break;
                case ContentResolver.SCHEME_FILE:
                    String path = returnUri.getPath();
                    File file = new File(path);

                    fsize = Formatter.formatFileSize(activity, file.length());
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported URI scheme '" + scheme + "'!");
            }


            return fsize;
        } finally {
            if (returnCursor != null)
                returnCursor.close();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri)
    {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getFilePath(Context context, Uri uri)
    {
        String filePath = null;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri))
        {
            if (isExternalStorageDocument(uri))
            {
                // DocumentProvider ExternalStorageProvider
                final String docId = DocumentsContract.getDocumentId(uri);
                // Document ids look like "primary:Download/a.pdf". Only the primary volume is
                // mapped, to the external storage root plus the part after the colon, so other
                // volumes give null.
                String[] cols = docId.split(":");
                final String type = cols[0];

                if ("primary".equalsIgnoreCase(type))
                    filePath = Environment.getExternalStorageDirectory() + "/" + cols[1];
            }
            else if (isDownloadsDocument(uri))
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Newer systems give ids such as "msf:12", which name no row of the old downloads
                // table, so no path is found for them.
                if (TextUtils.isDigitsOnly(docId))
                {
                    final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    filePath = getDataColumn(context, contentUri, null, null);
                }
            }
            else if (isMediaDocument(uri))
            {
                final String docId = DocumentsContract.getDocumentId(uri);
                // Media ids look like "image:42"; the type chooses the image, video or audio table
                // and the number is matched against _id.
                String[] cols = docId.split(":");
                final String type = cols[0];
                Uri contentUri = null;

                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{cols[1]};

                filePath = getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // Non-document content URIs are asked for _data directly; file URIs use their path,
            // and every other case returns null.
            filePath = getDataColumn(context, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
            filePath = uri.getPath();

        return filePath;
    }

    public static boolean isDownloadsDocument(Uri uri)
    {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    public static boolean isMediaDocument(Uri uri)
    {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public String buildUrl(String relativeURL)
    {
        // BASE_URL ends with a slash, so a relative path such as "cases/submitSurveyAPI" is
        // appended as is with no separator.
        return AppConstants.BASE_URL + relativeURL;
    }

    public void showOptionsDialog(final Activity activity,String options, final StringCallback callback)
    {
        Context context = activity.getApplicationContext();

        // Splits on commas and drops the spaces around them, so "Yes , No ,Maybe" gives Yes, No
        // and Maybe; an empty string gives one blank option.
        List<String> optionsList = Arrays.asList(options.split("\\s*,\\s*"));

        try
        {

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(R.layout.layout_dialog_error,null);
            builder.setView(v);
            LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearLayoutTextView);
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, activity.getResources().getDisplayMetrics());

            // The dialog is created before the options are added so each click listener can
            // dismiss it. Views added to the inflated layout still appear, because the builder
            // holds that same view.
            final AlertDialog dialog = builder.create();
            LayoutInflater layoutInflater = LayoutInflater.from(activity.getApplicationContext());
            for (String s : optionsList)
            {
                final TextView textView = (TextView) layoutInflater.inflate(R.layout.dynamic_text_view, null);

                textView.setText(s);
                textView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the callback gets the trimmed option
                        // text.
                        callback.onMessage(textView.getText().toString().trim());
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);

                linearLayout.addView(textView);
            }

            dialog.show();
        }
        catch (Exception ex)
        {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public boolean isApiStatusOk(Config config)
    {
        // True only for a non-null config whose api status reads "true" in any letter case, e.g.
        // "TRUE"; values such as "1" or "yes" count as not OK.
        return (config != null && config.getApiStatus().equalsIgnoreCase("true"));
    }

    public void logException(Context context, Exception ex)
    {
        if(!Fabric.isInitialized())
            Fabric.with(context, new Crashlytics());

        new Crashlytics();
        Crashlytics.logException(ex);
    }

    public void appendToFile(Context appCtx, String fileName, String logMsg)
    {
        try
        {
            File dirPath = new File(appCtx.getExternalFilesDir(null).getPath());
            File file = new File(dirPath, fileName);
            // Opens in append mode so each call adds to the end, and the message gets a trailing
            // newline; the file lives in the app's external files directory.
            FileWriter fileWriter = new FileWriter(file,true);
            fileWriter.append(logMsg + "\n");
            fileWriter.flush();
            fileWriter.close();

        }
        catch(IOException e)
        {
            getInstance(appCtx).logException(appCtx, e);
        }
    }

    public void logMessage(String msg, Context appCtx)
    {
        try
        {
            // Rotation runs before the enabled check, so an oversized log is truncated even while
            // logging is off.
            rotateLogIfNeeded(appCtx);

            if(PreferenceHelper.getInstance(appCtx).getBoolean("isLogEnabled"))
                appendToFile(appCtx, "cdms_log.txt", "\r\n" + getCurrentTime() + "\t" + msg);
        }
        catch(Exception ex)
        {
            getInstance(appCtx).logException(appCtx, ex);
        }
    }

    public String generateRandomString()
    {
        int len = 10;
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890" + "abcdefghijklmnopqrstuvwxyz";
        StringBuilder randomstring = new StringBuilder();
        Random rnd = new Random();
        while (randomstring.length() < len)
        { // length of the random string.
            // nextFloat is in [0,1), so the index stays within the 62 characters, e.g. 0.5 gives
            // index 31, the digit 6.
            int index = (int) (rnd.nextFloat() * chars.length());
            randomstring.append(chars.charAt(index));
        }
        return randomstring.toString();
    }

    public boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs an active network that is both available and connected; with no active network the
        // result is false.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    public boolean isValidPhoneNumber(String phoneNumber)
    {
        // The whole string must match. Accepted forms are optional plus signs, an optional "0 " or
        // "91 " style prefix, then exactly 10 or 12 digits; or five digits, optional spaces or
        // hyphens, and six digits. E.g. "+91 " followed by ten digits matches, as do five digits,
        // a hyphen and six digits.
        Pattern pattern = Pattern.compile("((\\+*)((0[ -]+)*|(91 )*)(\\d{12}+|\\d{10}+))|\\d{5}([- ]*)\\d{6}");
        Matcher matcher = pattern.matcher(phoneNumber);

        return matcher.matches();
    }

    public String getAndroidId(Context context)
    {
        String ANDROID_ID = "";
        try
        {
          // Any failure leaves the empty string as the result.
          ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch(Exception ex)
        {

        }

        return  ANDROID_ID;
    }

    public String encodeBase64(String data)
    {
        byte[] byteData = data.getBytes();
        // URL_SAFE swaps + and / for - and _, NO_WRAP drops line breaks, and padding stays;
        // getBytes uses the platform default charset.
        return Base64.encodeToString(byteData, Base64.NO_WRAP|Base64.URL_SAFE);
    }

    public String getFileName(Uri uri)
    {
        String result = null;
        // A URI without a scheme throws here. Content URIs use the display name and fall back to
        // the path when the provider has none.
        if (uri.getScheme().equals("content"))
        {
            Cursor cursor = appContext.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        if (result == null)
        {
            // Keeps the last path segment, e.g. "/docs/report.pdf" gives "report.pdf"; a path with
            // no slash is returned whole.
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    public String formatDate(String date)
    {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy",Locale.getDefault());
        try
        {
            // Parses and reformats with the same pattern, so valid input comes back unchanged.
            // Lenient parsing rolls an out-of-range day such as 32 into the next month, and
            // unparseable input is returned as given.
            date =  dateFormat.format(dateFormat.parse(date));
        }
        catch(Exception ex)
        {

        }

        return date;
    }

    public void rotateLogIfNeeded(Context appCtx)
    {
        File dirPath = new File(appCtx.getExternalFilesDir(null).getPath());
        File file = new File(dirPath, "cdms_log.txt");

        //More than 5 MB
        if(file.exists() && file.length() > 1024 * 1024 * 5)
        {
            clearLog(appCtx);
            // Noted only once the log is cleared, since logMessage comes back here first.
            if(file.length() == 0)
                logMessage("Message:" + "\t" + "Previous Log Deleted!", appCtx);
        }
    }

    public void clearLog(Context appCtx)
    {
        File dirPath = new File(appCtx.getExternalFilesDir(null).getPath());
        File file = new File(dirPath, "cdms_log.txt");

        if(file.exists())
        {
            try
            {
                RandomAccessFile raf = new RandomAccessFile(file,"rw");
                // Truncating in place keeps the file itself, so logging carries on into the same
                // file; open and IO errors are ignored.
                raf.setLength(0);
                raf.close();
            }
            catch (FileNotFoundException e)
            {

            }
            catch (IOException e)
            {

            }
        }
    }
}
