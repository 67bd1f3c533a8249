/*
 * Main screen after login. It shows a navigation drawer whose header holds the saved name and
 * email, and five case-status tabs backed by TabPagerAdapter, with the tabs and the ViewPager
 * following each other. setupViews also asks the server for the notification count; the reply
 * updates a badge on the options menu, but only if onCreateOptionsMenu has already stored that
 * menu. Every onResume asks the server whether logging is enabled and saves the answer in
 * preferences. setupViews reads that flag to show or hide the share-log drawer item, so the item
 * follows the last saved answer. The drawer also offers sign out, and callPhone keeps the number
 * in a field so a call can resume after the permission prompt.
 */
package com.renvatec.cdms.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.google.gson.Gson;
import com.renvatec.cdms.R;
import com.renvatec.cdms.adapters.TabPagerAdapter;
import com.renvatec.cdms.models.Config;
import com.renvatec.cdms.models.NetworkModel;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.DialogUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * HomeActivity.java
 * Purpose : Home page of the CDMS application
 * Description : Lists different tab of the cases
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // private fields
    private TabPagerAdapter pagerAdapter;
    private Toolbar toolbar;
    private Context context;
    private Activity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String TAG = HomeActivity.class.getSimpleName();
    private DrawerLayout drawerLayout;
    /**
     * Options menu stored by onCreateOptionsMenu; while it is null, handleNotificationCount skips
     * the badge.
     */
    private Menu menu;

    // Public fields
    public static int REQUEST_CALL_PERMISSION = 1007;
    /**
     * Number kept by callPhone so that onRequestPermissionsResult can place the call after
     * CALL_PHONE is granted.
     */
    public String phoneNumber = "";

    /**
     * Setup Views
     */
    private void setupViews() {

        // setup the toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setup the navigation drawer
        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's drawer button to the drawer, and syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu navMenu = navigationView.getMenu();

        // The flag comes from handleLogStatus. onCreate runs before the first onResume, so a fresh
        // launch shows the value saved by an earlier check.
        if (PreferenceHelper.getInstance(context).getBoolean("isLogEnabled")) {
            navMenu.findItem(R.id.nav_share_log).setVisible(true);
        } else {
            navMenu.findItem(R.id.nav_share_log).setVisible(false);
        }

        View headerview = navigationView.getHeaderView(0);
        TextView nameTextView = headerview.findViewById(R.id.textViewName);
        TextView emailTextview = headerview.findViewById(R.id.textViewEmail);

        String name = PreferenceHelper.getInstance(context).getString("firstName") + " "
                + PreferenceHelper.getInstance(context).getString("lastName");
        String email = PreferenceHelper.getInstance(context).getString("email");
        nameTextView.setText(name);
        emailTextview.setText(email);

        // setup the Tab layout and pager layout
        tabLayout = findViewById(R.id.tabLayout);
        // The tab order defines page positions 0 to 4, and the tab count (5) is passed to the
        // pager adapter.
        tabLayout.addTab(tabLayout.newTab().setText("Pending"));
        tabLayout.addTab(tabLayout.newTab().setText("Reopened"));
        tabLayout.addTab(tabLayout.newTab().setText("Drafted"));
        tabLayout.addTab(tabLayout.newTab().setText("Submitted"));
        tabLayout.addTab(tabLayout.newTab().setText("Completed"));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps up to three pages on each side alive. On the first tab, pages 1 to 3
        // are kept and page 4 may be rebuilt; from the middle tab, all five stay.
        viewPager.setOffscreenPageLimit(3);
        // The page listener moves the tab indicator when the user swipes, and the tab listener
        // below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The count is fetched once per creation of this screen, not on resume.
        fetchNotificationCount();
    }

    /**
     * Expects a JSON reply whose "config", "response" and "error" fields are JSON strings. A
     * missing field or a parse failure lands in the catch and is only logged, so the badge keeps
     * its previous state. The badge changes only when the config status is OK and the menu exists.
     */
    private void handleNotificationCount(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            Config config = gson.fromJson(json.getString("config"), Config.class);
            JSONObject res = new JSONObject(json.getString("response"));
            JSONObject error = new JSONObject(json.getString("error"));
            String count = "0";

            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                count = res.getString("count");

                if(menu != null) {
                    menu.findItem(R.id.action_notification);
                    // Replaces the notification icon with a badged one showing the server's count
                    // text.
                    ActionItemBadge.update(HomeActivity.this, menu.findItem(R.id.action_notification), getResources().getDrawable(R.drawable.ic_notifications_white_24dp),
                            new BadgeStyle(BadgeStyle.Style.LARGE, R.layout.menu_badge, Color.parseColor("#FF8C25"),
                                    Color.parseColor("#FF8C25"), Color.WHITE), count);
                }
            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Clears the stored name and email, marks the user as logged out, opens LoginActivity and
     * finishes so back does not return here.
     */
    private void logout() {
        // Function to logout the user
        PreferenceHelper.getInstance(context).putString("email", "");
        PreferenceHelper.getInstance(context).putString("firstName", "");
        PreferenceHelper.getInstance(context).putString("lastName", "");
        PreferenceHelper.getInstance(context).putBoolean("isLoggedIn", false);
        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only a "logStatus" of "true" in any letter case enables logging; any other value disables
     * it. A failed status or parse leaves the saved flag unchanged.
     */
    private void handleLogStatus(String response) {
        try {
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            Config config = gson.fromJson(json.getString("config"), Config.class);
            JSONObject res = new JSONObject(json.getString("response"));
            JSONObject error = new JSONObject(json.getString("error"));

            if (CommonUtils.getInstance(context).isApiStatusOk(config)) {
                if (res.getString("logStatus").equalsIgnoreCase("true")) {
                    PreferenceHelper.getInstance(context).putBoolean("isLogEnabled", true);
                } else {
                    PreferenceHelper.getInstance(context).putBoolean("isLogEnabled", false);
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }


    /**
     * Sends the stored userId. Network errors are not shown to the user, and both callbacks
     * dismiss the shared progress dialog before anything else.
     */
    private void fetchNotificationCount() {

        // create a hash map to store the params
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", PreferenceHelper.getInstance(context).getString("userId"));

        // create network model object
        NetworkModel model = new NetworkModel(context).setActivity(activity)
                .setContext(context).setMessage("HomeActivity.java|getNotificationCount|callNotificationAPI()|Get notification count for the User").setURL("cases/getNotificationsCountAPI").setShowNetworkError(false)
                .setParams(params).setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {
                        DialogUtils.getInstance(context).dismissProgress();
                    }

                    @Override
                    public void onSuccess(String response) {
                        DialogUtils.getInstance(context).dismissProgress();
                        handleNotificationCount(response);
                    }
                });

        // call volley manager to send request
        VolleyManager.getInstance(context).sendRequest(model);
    }

    /**
     * Sends no params or headers and ignores errors, so a failed check keeps the previously saved
     * logging flag.
     */
    private void checkLogStatusOnServer() {

        // create network model
        NetworkModel model = new NetworkModel(getApplicationContext()).setActivity(HomeActivity.this)
                .setURL("cases/checkMobileAppLogStatusAPI")
                .setMessage("MainActivity.java - checkLoggingStatusOnServer() - Check if logging is enabled on server ")
                .setHeaderParams(null).setShowNetworkError(false).setParams(null).setVolleyCallback(new VolleyManager.VolleyCallback() {
                    @Override
                    public void onError(VolleyError volleyError) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleLogStatus(response);
                    }
                });

        // call network manager to send request
        VolleyManager.getInstance(context).sendRequest(model);
    }

    /**
     * Shares the log file from the app's external files directory by email, adding the device's
     * Android ID to the subject to tell the senders apart.
     */
    public void shareLogFile() {

        File logfile = new File(getApplicationContext().getExternalFilesDir(null).getAbsolutePath(),
                "cdms_log.txt");

        Uri localFileUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localFileUri = FileProvider.getUriForFile(activity,
                    "com.renvatec.cdms.fileprovider", logfile);
        } else {
            localFileUri = Uri.fromFile(logfile);
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(
                android.content.Intent.EXTRA_STREAM, localFileUri);
        intent.putExtra(
                Intent.EXTRA_SUBJECT, "CDMS Log File -" + CommonUtils.getInstance(context).getAndroidId(getApplicationContext()));
        // The chooser lets the user pick which app sends the email.
        startActivity(Intent.createChooser(intent, "Send email..."));
    }

    /**
     * If CALL_PHONE is missing, it requests it and the call resumes from
     * onRequestPermissionsResult. Otherwise it dials at once through ACTION_CALL, and a failure to
     * start the call is only logged.
     */
    public void callPhone(String phone) {

        phoneNumber = phone;

        if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(HomeActivity.this, android.Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
            }
            // No explanation needed, we can request the permission.
            else {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }

        }
    }

    /**
     * Both items are checked independently, the drawer closes for any item, and returning true
     * marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int action = item.getItemId();

        if (action == R.id.nav_sign_out) {
            logout();
        }

        if (action == R.id.nav_share_log) {
            shareLogFile();
        }

        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = getApplicationContext();
        activity = this;
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        // Stored so the asynchronous notification reply can update the badge; if the reply arrives
        // before the menu is created, that badge update is skipped.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        switch (item.getItemId()) {
            case (R.id.action_notification):
                Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
                // NO_HISTORY drops NotificationActivity from the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                isHandled = true;
                break;
        }
        return isHandled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CALL_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                // Retries with the number saved by the callPhone call that raised the prompt.
                callPhone(phoneNumber);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // context is set in onCreate, so the log-status check runs on every resume after creation.
        if (context != null) {
            checkLogStatusOnServer();
        }
    }
}
