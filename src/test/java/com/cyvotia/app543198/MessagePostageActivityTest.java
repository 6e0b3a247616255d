/*
 * Drives MessagePostageActivity against the stub host; the host's recorded messages list lets the
 * tests read each post's fields. setUp sets a device id, creates the systems and opens the form on
 * its post URL. send types the text, clicks submit, polls for the result dialog and returns its
 * message, which the tests compare with string resources. Attachments go through a chooser dialog,
 * item 0 for the gallery and item 1 for the camera, and Robolectric's receiveResult hands the
 * picked result back.
 */
package com.cyvotia.app543198;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.cyvotia.app543198.messagepostage.MessagePostageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stubhost.StubHost;

/**
 * The message form posts its text and an optional picture to the host.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePostageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubHost host;
    private ActivityController<MessagePostageActivity> form;

    @Before
    public void setUp() {
        host = TestHost.start();
        // Robolectric's device has no ANDROID_ID, which the post carries as device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        SystemManager.getInstance().onCreate(app);
        Intent intent = new Intent(app, MessagePostageActivity.class);
        intent.putExtra("com.cyvotia.app543198.UiExtra.URL", "http://localhost:18543/message");
        form = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup();
    }

    @After
    public void tearDown() {
        // The status is reset before the lifecycle ends, so a 500 forced in one test does not
        // carry over into the next.
        host.setStatus("/message", 0);
        form.pause().stop().destroy();
        SystemManager.getInstance().onDestroy(app);
    }

    private String send(String text) {
        ((EditText) form.get().findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        form.get().findViewById(R.id.message_postage_activity_submission_button).performClick();
        // ProgressDialog is a subclass of AlertDialog, so the wait skips it and returns the result
        // dialog's text, not the progress text.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void textAndCameraPictureReachTheHost() throws Exception {
        // Messages are counted before posting, so the new one is found at index before even if
        // earlier tests posted to the same host.
        int before = host.messages().size();
        // a gallery pick whose provider gives no file path attaches nothing
        form.get().findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The result is delivered against the intent the activity actually started for a result,
        // so the activity matches it to its own request.
        shadowOf(form.get()).receiveResult(shadowOf(form.get()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(View.GONE, form.get().findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

        form.get().findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent capture = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // The camera intent carries its output Uri in EXTRA_OUTPUT. The test writes five bytes at
        // that path, and photo_bytes later checks that size.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The parent folders are created first, because FileOutputStream fails when the directory
        // is missing.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3, 4, 5});
        }
        // The result carries no data intent; the picture is reached only through the path given in
        // EXTRA_OUTPUT.
        shadowOf(form.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, form.get().findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
        // a rotation keeps the camera picture the restored form still attaches
        form.recreate();

        assertEquals(form.get().getString(R.string.message_postage_activity_success_notification), send("Hello from the test"));
        // Exactly one new message reached the host. It carries the typed text, the ANDROID_ID set
        // in setUp, and 5 as the picture size for the five bytes written.
        assertEquals(before + 1, host.messages().size());
        Map<String, String> message = host.messages().get(before);
        assertEquals("Hello from the test", message.get("message"));
        assertEquals("test-device", message.get("device_id"));
        assertEquals("5", message.get("photo_bytes"));
    }

    @Test
    public void eachFailureShowsItsOwnText() {
        // With /message forced to 500, the dialog must show the server-error text.
        host.setStatus("/message", 500);
        assertEquals(form.get().getString(R.string.message_postage_activity_server_error_notification), send("Hello"));

        // then a camera picture that was never written: the second failure says its own reason
        host.setStatus("/message", 0);
        form.get().findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent capture = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // Deleting the file at the output Uri, if one exists, makes the camera result name a
        // picture that is not there. The next send then reports the picture-absence error instead
        // of posting.
        new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        shadowOf(form.get()).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(form.get().getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
                send("Hello"));
    }
}
