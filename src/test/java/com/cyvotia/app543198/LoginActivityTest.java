/*
 * Drives LoginActivity under Robolectric against the local stub host. setUp starts the host and
 * the app's systems, opens the screen with a login URL extra, and looks up the two fields and the
 * button. tearDown runs the activity down to destroyed and then shuts the systems down. Each test
 * types into the fields and clicks the button, then polls with TestHost.waitFor instead of
 * asserting at once, until a started activity or a result dialog shows up.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login form posts the credentials to the host and opens MainActivity when they are
 * right.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LoginActivity> login;
    private EditText username;
    private EditText password;
    private Button submit;

    @Before
    public void setUp() {
        TestHost.start();
        // SystemManager is created before the activity is built and destroyed after it in
        // tearDown, so the activity's whole lifecycle runs with the systems in place.
        SystemManager.getInstance().onCreate(app);
        Intent intent = new Intent(app, LoginActivity.class);
        // The URL extra points the form at the stub host's /login path, whose status the last test
        // forces to 500.
        intent.putExtra("com.cyvotia.app543198.UiExtra.URL", "http://localhost:18543/login");
        login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        username = login.get().findViewById(R.id.login_activity_username_field);
        password = login.get().findViewById(R.id.login_activity_password_field);
        submit = login.get().findViewById(R.id.login_activity_submission_button);
    }

    @After
    public void tearDown() {
        login.pause().stop().destroy();
        SystemManager.getInstance().onDestroy(app);
    }

    @Test
    public void buttonStaysDisabledUntilBothFieldsHoldText() {
        username.setText("reader");
        // Text in the username alone leaves the button disabled; it is enabled only once the
        // password holds text too.
        assertFalse(submit.isEnabled());
        password.setText("secret");
        assertTrue(submit.isEnabled());
    }

    @Test
    public void rightCredentialsOpenMainActivity() {
        username.setText("reader");
        password.setText("secret");
        submit.performClick();
        // peekNextStartedActivity leaves the intent queued, so the poll does not use it up before
        // getNextStartedActivity reads it below.
        TestHost.waitFor(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        Intent started = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // After starting MainActivity the login screen also finishes itself.
        assertTrue(login.get().isFinishing());
    }

    @Test
    public void wrongCredentialsClearThePasswordAndSayWhy() {
        username.setText("reader");
        password.setText("wrong");
        submit.performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded; the wait ends on the result
        // dialog rather than on the one shown while the post runs.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // A refused login empties the password field, and the dialog shows the invalid-credentials
        // string resource.
        assertEquals("", password.getText().toString());
        assertEquals(login.get().getString(R.string.login_activity_invalid_credentials_error_notification),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        // a second failure on the same screen says its own reason
        TestHost.start().setStatus("/login", 500);
        try {
            // With the right password, the only cause of failure left is the forced 500. The
            // dialog must then show the server-error text, not the invalid-credentials text left
            // from the first attempt.
            password.setText("secret");
            submit.performClick();
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        } finally {
            // Status 0 is set back in finally, so a failed wait does not leave /login answering
            // 500 for later tests.
            TestHost.start().setStatus("/login", 0);
        }
        assertEquals(login.get().getString(R.string.login_activity_server_error_notification),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
