package com.renvatec.cdms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.renvatec.cdms.activities.HomeActivity;
import com.renvatec.cdms.activities.LoginActivity;
import com.renvatec.cdms.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    private LoginActivity logInWith(String userId, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.editTextUserID)).setText(userId);
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText(password);
        activity.findViewById(R.id.buttonSubmit).performClick();
        return activity;
    }

    @Test
    public void seededUserLogsInStoresTheUserMapsTheFcmIdAndOpensHome() {
        PreferenceHelper.getInstance(app).putString("fcmId", "token-1");
        LoginActivity activity = logInWith("ravi.kumar", "Field@2019");
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ravi", PreferenceHelper.getInstance(app).getString("firstName"));
        assertEquals(app.getString(R.string.msg_login_successful), ShadowToast.getTextOfLatestToast());
        waitFor(() -> "token-1".equals(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("fcmId").getAsString()));
    }
}
