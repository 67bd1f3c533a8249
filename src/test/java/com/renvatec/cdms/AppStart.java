/*
 * Starts the app the way the launcher would and prints each screen's visible text. It prints the
 * splash screen first, then whatever activity the splash starts. print walks the window's view
 * tree depth first; the test produces output and makes no assertion.
 */
package com.renvatec.cdms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatec.cdms.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start (README): launches the app from its launcher activity under Robolectric, against the
 * stand-in server, lets the splash second pass as the device would, and prints what each screen
 * shows. Run alone with -Dtest=AppStart; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        Activity screen = Robolectric.setupActivity(SplashScreenActivity.class);
        print(screen);
        // Advances the main looper's clock by one second, running every message posted with a
        // delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The intent the splash screen started, read from its shadow.
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = launch(next);
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before TextView because an EditText is also a TextView. An input field prints
        // its hint in brackets, not its text.
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
