package com.renvatec.cdms.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.renvatec.cdms.R;
import com.renvatec.cdms.utils.PreferenceHelper;

public class SplashScreenActivity extends AppCompatActivity {

    private boolean hasNavigated;
    private Context context;
    private Activity activity;

    /* navigate to login activity */
    private void navigateToLogin() {
        // finish() removes the splash screen, so back from the next screen does not return here.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /* navigate to the home activity after user has been logged in */
    private void navigateToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* make the activity full screen */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /* this method has a simple job to bind a UI layout/design with a java class */
        setContentView(R.layout.activity_splash_screen);
        /* get activity and context */
        context = getApplicationContext();
        activity = SplashScreenActivity.this;

        /* now handling the delay of 1 second to go to main content */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!hasNavigated) {
                    boolean isLoggedIn = PreferenceHelper.getInstance(context).getBoolean("isLoggedIn");

                    if (isLoggedIn) {
                        navigateToHome();
                    } else {
                        navigateToLogin();
                    }
                }
            }
        }, 1000L);
    }

    /* a screen that is gone (back pressed or rotated) opens nothing when the delay ends */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hasNavigated = true;
    }
}
