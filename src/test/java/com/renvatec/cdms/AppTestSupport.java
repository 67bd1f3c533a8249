/*
 * Shared setup and helpers for the app's Robolectric tests. Before each test the singletons'
 * instance fields are cleared, a StandInServer starts, and AppConstants.BASE_URL points at it;
 * after each test the server stops. The helpers act as a user or the system would: they store a
 * login, fill the login form, launch activities from intents and scroll lists. waitFor runs the
 * main looper until a condition holds. BASE_URL is static, so a helper that changes it affects the
 * rest of the test, and the next @Before sets it again.
 */
package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.data.DatabaseHelper;
import com.renvatec.cdms.server.StandInServer;
import com.renvatec.cdms.utils.AppConstants;
import com.renvatec.cdms.utils.CommonUtils;
import com.renvatec.cdms.utils.DialogUtils;
import com.renvatec.cdms.utils.PreferenceHelper;
import com.renvatec.cdms.utils.VolleyManager;

import fi.iki.elonen.NanoHTTPD;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * Each test gets a fresh application, fresh app singletons and its own stand-in server, which
 * AppConstants.BASE_URL points at.
 */
public abstract class AppTestSupport {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Clears the static field named instance in each class, so whatever an earlier test stored
        // there is dropped. getDeclaredField throws if a class has no such field, which fails the
        // setup.
        for (Class<?> type : new Class<?>[]{PreferenceHelper.class, CommonUtils.class, VolleyManager.class,
                DialogUtils.class, DatabaseHelper.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new StandInServer(0);
        server.start();
        AppConstants.BASE_URL = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Only this server is stopped. A server from answerEveryCallNotOk is returned so its
        // caller can stop it.
        server.stop();
    }

    /** Stores a logged-in user the way LoginActivity does. */
    protected void logIn(String userId) {
        // Writes the login keys with fixed profile values, isLoggedIn last.
        PreferenceHelper preferences = PreferenceHelper.getInstance(app);
        preferences.putString("userId", userId);
        preferences.putString("firstName", "Ravi");
        preferences.putString("lastName", "Kumar");
        preferences.putString("email", "ravi@mail.example");
        preferences.putBoolean("isLoggedIn", true);
    }

    /** The server's live record of a case. */
    protected JsonObject serverCase(String id) {
        // Compares each id as a string and fails the test with an AssertionError when none
        // matches.
        for (JsonElement c : server.data().getAsJsonArray("cases")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no case " + id);
    }

    /** Fills in and sends the login form, as a user would. */
    protected static LoginActivity logInWith(String userId, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.editTextUserID)).setText(userId);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonSubmit).performClick();
        return activity;
    }

    /** Starts, as the system would, the activity that an app's intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        // The class comes from the intent's component, and setup runs create, start and resume
        // with that intent. The unchecked cast means a wrong T fails only where the result is
        // used.
        return (T) Robolectric.buildActivity(shadowOf(intent).getIntentClass().asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** Runs the main looper, where Volley delivers replies, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds in all. Each pass runs what is queued on the main looper, checks the
        // condition, then sleeps 20 ms so Volley's own threads can move on.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** A reply whose config status is not ok. */
    protected static final String NOT_OK = "{\"config\": {\"apiStatus\": \"false\"}, \"response\": {}, \"error\": {}}";

    /** Points the app at a server on this machine that answers every call with NOT_OK. */
    protected static NanoHTTPD answerEveryCallNotOk() throws IOException {
        NanoHTTPD notOk = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // Every path and method gets the same reply.
                return newFixedLengthResponse(NOT_OK);
            }
        };
        notOk.start();
        AppConstants.BASE_URL = "http://127.0.0.1:" + notOk.getListeningPort() + "/";
        return notOk;
    }

    /** Scrolls a list from its top to its tenth row, which asks for the next page. */
    protected static void scrollToTheEnd(RecyclerView list) {
        // Going to the top and running the looper first makes the move to row 9 a real scroll,
        // even when the list already sits at its end.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(9);
    }

    /** An address on this machine where nothing listens, as when the server can't be reached. */
    protected static String closedPort() throws IOException {
        // The socket is closed when the try ends, so the port is free and nothing answers on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Scrolls to the end of a first page of ten while the server can't be reached, which shows the
     * no-connection dialog and takes the loading row off again, then scrolls there once more with
     * the server back and waits for the second page.
     */
    protected void loadMoreAfterAFailedTry(RecyclerView list) throws IOException {
        AppConstants.BASE_URL = closedPort();
        scrollToTheEnd(list);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Ten rows again: the failed request's null loading row was taken off.
        assertEquals(10, list.getAdapter().getItemCount());
        AppConstants.BASE_URL = server.baseUrl();
        scrollToTheEnd(list);
        // Twelve rows, with row 11 of the same view type as row 0, means the second page arrived
        // and its last row is a document rather than the loading row.
        waitFor(() -> list.getAdapter().getItemCount() == 12
                && list.getAdapter().getItemViewType(11) == list.getAdapter().getItemViewType(0));
    }
}
