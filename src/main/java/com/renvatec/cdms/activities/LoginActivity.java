package com.renvatec.cdms.activities;

import library.toast.ui.ToastHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renvatec.cdms.R;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.DialogUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText userIdInput;
    EditText passwordInput;
    Button loginButton;
    private Context context;
    private Activity activity;
    private String tag = LoginActivity.class.getSimpleName();

    /* initialize UI components here */
    private void initViews() {
        userIdInput = findViewById(R.id.editTextUserID);
        passwordInput = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.buttonSubmit);

        setupClickListener();
    }

    /**
     * Every branch needs the body to hold "config", "response" and "error", each as a JSON string.
     * A missing key or bad JSON falls to the catch below and shows the generic message. When the
     * config status is not OK, nothing is shown.
     */
    private void handleLoginResponse(String responseBody) {
        try {
            /* convert object into json object */
            final JSONObject mainObject = new JSONObject(responseBody);
            Config config = new Gson().fromJson(mainObject.getString("config"), Config.class);
            JSONObject response = new JSONObject(mainObject.getString("response"));
            JSONObject error = new JSONObject(mainObject.getString("error"));

            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {

                /* check that the error carries no message */
                if (!error.has("message")) {

                    // getString throws if any of these four keys is absent, so all four must be
                    // present for the login to be saved.
                    String userId = response.getString("userId");
                    String firstName = response.getString("firstName");
                    String lastName = response.getString("lastName");
                    String email = response.getString("email");

                    /* check if user id is not an empty string */
                    if (!userId.isEmpty()) {
                        /* save user details in preferences */
                        PreferenceHelper.getInstance(context).putString("userId", userId);
                        PreferenceHelper.getInstance(context).putString("firstName", firstName);
                        PreferenceHelper.getInstance(context).putString("lastName", lastName);
                        PreferenceHelper.getInstance(context).putString("email", email);
                        // SplashScreenActivity reads this flag on the next launch to go straight
                        // to HomeActivity.
                        PreferenceHelper.getInstance(context).putBoolean("isLoggedIn", true);

                        /* update fcm id here */
                        mapFcmIdToUserId();

                        ToastHelper.success(context, getString(R.string.msg_login_successful), Toast.LENGTH_LONG).show();
                        /* navigate to home */
                        navigateToHome();
                    }

                } else {
                    ToastHelper.error(context, error.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Reached on any parse or missing-key failure in the response handling above.
            Log.d(tag, e.getMessage());
            ToastHelper.error(context, getString(R.string.msg_unable_to_log_you_in), Toast.LENGTH_SHORT).show();
        }
    }

    /* click listener method for views */
    private void setupClickListener() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* check if inputs are valid */
                if (validateInputs()) {
                    /* authenticate user */
                    authenticateUser();
                }
            }
        });
    }

    /* validate input method */
    private boolean validateInputs() {
        // The checks do not stop at the first failure, so every failing field gets its own error
        // and focus ends on the last one that failed.
        boolean isValid = false;
        boolean hasError = false;

        /* get user id and password to authenticate user */
        String userId = userIdInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        /* validate user id */
        if (userId.isEmpty()) {
            hasError = true;
            userIdInput.setError(getString(R.string.msg_enter_user_id));
            userIdInput.requestFocus();
        }
        /* validate password */
        if (password.isEmpty()) {
            hasError = true;
            passwordInput.setError(getString(R.string.msg_enter_password));
            passwordInput.requestFocus();
        }

        /* validate password length */
        if (password.length() <= 3) {
            hasError = true;
            passwordInput.setError("Password should not be less than 3 words");
            passwordInput.requestFocus();

        }

        if (!hasError) {
            isValid = true;
        }

        return isValid;
    }

    /* authentication method here
     * this method follows after input validation. if the passed data are invalid then this method
     * will not get executed.
     * */
    private void authenticateUser() {
        /* show progress */
        DialogUtils.getInstance(context).showProgress(getString(R.string.title_please_wait), getString(R.string.msg_authenticating), activity);

        // Both values are trimmed the same way as in validateInputs, so the server gets what was
        // checked. The password is Base64-encoded through CommonUtils before it is sent.
        HashMap<String, String> postParams = new HashMap<>();
        /* get user id and password to authenticate user */
        String userId = userIdInput.getText().toString().trim();
        String password = CommonUtils.getInstance(context).encodeBase64(passwordInput.getText().toString().trim());

        postParams.put("userId", userId);
        postParams.put("password", password);

        /* network request */
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("LoginActivity" + "|" +
                        "authUser" + "|" +
                        "checkUserIDAndPassword()" + "|" +
                        "Authenticate User")
                .setURL("users/validateLoginAPI")
                .setShowNetworkError(true)
                .setParams(postParams);
        /* passing volleyCallback parameter to the sendRequest() method here */
        networkModel.setVolleyCallback(new VolleyManager.VolleyCallback() {
            @Override
            public void onError(VolleyError volleyError) {
                // The progress dialog is dismissed first on both callbacks, so it never stays up
                // after a reply.
                DialogUtils.getInstance(context).dismissProgress();
                ToastHelper.error(context, volleyError.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.getInstance(context).dismissProgress();
                handleLoginResponse(response);
            }
        });
        /* call send request method */
        VolleyManager.getInstance(context)
                .sendRequest(networkModel);

    }

    /* navigate to the home activity after user has been logged in */
    private void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /* map fcm id to user here */
    private void mapFcmIdToUserId() {
        // Fire-and-forget: both callbacks are empty, so the outcome of this request does not
        // affect the login flow.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("userId", PreferenceHelper.getInstance(context).getString("userId"));
        postParams.put("fcmId", PreferenceHelper.getInstance(context).getString("fcmId"));

        /* create a new NetworkModel class here */
        NetworkModel networkModel = new NetworkModel(context)
                .setActivity(activity)
                .setContext(context)
                .setMessage("LoginActivity" + "|" +
                        "mapFCMIdToUserId" + "|" +
                        "mapFCMIdToUserID()" + "|" +
                        "Map User DOCUMENT_ID and FCM DOCUMENT_ID")
                .setURL("cases/mapUserToFCMAPI")
                .setShowNetworkError(true)
                .setParams(postParams);
        /* passing volleyCallback parameter to the sendRequest() method here */
        networkModel.setVolleyCallback(new VolleyManager.VolleyCallback() {
            @Override
            public void onError(VolleyError volleyError) {
            }

            @Override
            public void onSuccess(String response) {
            }
        });
        /* call send request method */
        VolleyManager.getInstance(context)
                .sendRequest(networkModel);

    }


    /* lifecycle events */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* this method has a simple job to bind a UI layout/design with a java class */
        setContentView(R.layout.activity_login);
        /* get reference(s) */
        context = getApplicationContext();
        // context holds the application context. The progress dialog and network models are given
        // this activity instead.
        activity = LoginActivity.this;

        /* initialize views when activity is started */
        initViews();

    }

}
