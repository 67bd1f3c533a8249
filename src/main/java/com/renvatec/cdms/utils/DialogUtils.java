/*
 * Singleton for the app's progress dialog and its no-internet dialog. The first context passed to
 * getInstance is kept, and the themed inflater is built from it once. showProgress and
 * dismissProgress share the public progressDialog field, so at most one progress dialog is tracked
 * at a time.
 */
package com.renvatec.cdms.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import library.toast.ui.ToastHelper;

import com.renvatec.cdms.R;

public class DialogUtils
{
    private static DialogUtils instance;

    private static LayoutInflater inflater;
    private static Context appContext;
    /**
     * showProgress replaces this only when no dialog is showing; dismissProgress hides the dialog
     * but keeps the reference.
     */
    public ProgressDialog progressDialog;

    private DialogUtils(Context context)
    {
        appContext = context;
    }

    public static synchronized DialogUtils getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new DialogUtils(context);
            inflater = LayoutInflater.from(new ContextThemeWrapper(context, R.style.AppTheme));
        }
        return instance;
    }

    public void dismissProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showNoInternetDialog(final Activity activity)
    {
        try
        {
            AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
            View v = activity.getLayoutInflater().inflate(R.layout.layout_no_internet_connection, null);
            builder.setView(v);
            // Not cancelable, so the dialog closes only through its two buttons.
            builder.setCancelable(false);

            final AlertDialog alertDialog = builder.create();

            Button buttonRetry = (Button) v.findViewById(R.id.buttonRetry);
            Button buttonClose = (Button) v.findViewById(R.id.buttonClose);

            buttonRetry.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alertDialog.dismiss();
                    // Retry rebuilds the whole activity rather than repeating a single step.
                    activity.recreate();
                }
            });

            buttonClose.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();

        } catch (Exception ex)
        {
            // Failures are shown as a toast through the kept context, not through the activity.
            ToastHelper.error(appContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress(String title, String message, final Activity activity)
    {
        // A second call while a dialog is showing does nothing, so the first title and message
        // stay; dismissProgress must run first to change them.
        if (progressDialog == null || !progressDialog.isShowing())
        {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(title);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }
}
