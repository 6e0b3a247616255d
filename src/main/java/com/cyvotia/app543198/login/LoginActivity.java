/*
 * onCreate resolves the login URL from the launching intent or, after recreation, from saved
 * state, then wires a shared text watcher that gates the submit button. A click shows a
 * non-cancelable progress dialog and runs a LoginAsyncTask. Its callback either replaces this
 * activity with MainActivity or stores errorCode and shows the failure dialog. onCreateDialog
 * builds both managed dialogs and reads errorCode when it builds the failure dialog, so errorCode
 * must be set before showDialog is called.
 */
package com.cyvotia.app543198.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app543198.IOperationCallback;
import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.activity.MainActivity;
import com.cyvotia.app543198.util.ConnectionUtils;

import java.security.InvalidParameterException;

/**
 * Activity that comprises a simple login form, which allows the user to
 * provide user name and password credentials. The URL target of the login form
 * is configured through an {@link Intent} extra called
 * "com.cyvotia.app543198.UiExtra.URL", while possible allowance of untrusted SSL
 * certificates is taken from the app configuration. On success the
 * {@link MainActivity} is started; on failure an error dialog is shown.
 */
public class LoginActivity extends BaseActivity {
	private static final int PROGRESS_DIALOG_ID = 0;
	private static final int FAILURE_OUTCOME_DIALOG_ID = 1;
	
	/**
	 * Required login target. onCreate throws InvalidParameterException if it is missing, null or
	 * only whitespace.
	 */
	private String url;
	/**
	 * Last failure code reported by LoginAsyncTask, read only when the failure dialog is built.
	 */
	private int errorCode;
	private boolean allowUntrustedSslCertificates;
	
	private EditText usernameField;
	private EditText passwordField;
	private Button submissionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null bundle means a fresh launch, so the URL must come from the intent. On recreation
		// it comes from the value saved by onSaveInstanceState.
		if (savedInstanceState == null) {
			Intent receivedIntent = getIntent();
			if (receivedIntent.hasExtra("com.cyvotia.app543198.UiExtra.URL")) {
				this.url = receivedIntent.getStringExtra("com.cyvotia.app543198.UiExtra.URL");
			} else {
				throw new InvalidParameterException();
			}
		}
		else {
			this.url = savedInstanceState.getString("com.cyvotia.app543198.UiExtra.URL");
		}
		
		// Covers both sources: an extra that is present but null or blank, e.g. "  ", is rejected
		// the same as a missing one.
		if (this.url == null || this.url.trim().length() == 0) {
			throw new InvalidParameterException();
		}

		this.allowUntrustedSslCertificates = SystemManager.getInstance().getConfigSystem().getAppConfig().getAllowUntrustedSslCertificates();
		
		setContentView(R.layout.login_activity);
		
		this.usernameField = (EditText) findViewById(R.id.login_activity_username_field);
		this.passwordField = (EditText) findViewById(R.id.login_activity_password_field);
		this.submissionButton = (Button) findViewById(R.id.login_activity_submission_button);
		
		// One watcher serves both fields and re-checks both on every edit. The button is enabled
		// only while each field holds non-whitespace text, which matches what the LoginAsyncTask
		// constructor demands.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				
				if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
					submissionButton.setEnabled(false);
				} else {
					submissionButton.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		};
		
		this.usernameField.addTextChangedListener(watcher);
		this.passwordField.addTextChangedListener(watcher);
		
		this.submissionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IOperationCallback callback = new IOperationCallback() {
					@Override
					public void onOperationSucceeded() {
						Intent i = new Intent(LoginActivity.this, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
						finish();
						overridePendingTransition(0, 0);
					}
					
					@Override
					public void onOperationFailed(int error) {
						if (error == LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE) {
							// Clearing the password fires the watcher, which disables the submit
							// button until a new password is typed.
							passwordField.setText("");
						}
						
						errorCode = error;
						// Removing the failure dialog first discards the copy cached by the
						// managed-dialog mechanism. onCreateDialog then runs again and shows the
						// message for the new errorCode instead of the one built first.
						removeDialog(PROGRESS_DIALOG_ID);
						removeDialog(FAILURE_OUTCOME_DIALOG_ID);
						showDialog(FAILURE_OUTCOME_DIALOG_ID);
					}
				};
				
				showDialog(PROGRESS_DIALOG_ID);
				
				String username = usernameField.getText().toString();
				String password = passwordField.getText().toString();
				LoginAsyncTask task = new LoginAsyncTask(url, username, password, callback);
				
				// The config flag swaps the task's default HTTP client for one from
				// ConnectionUtils. The swap must happen before execute, since the client is read
				// in the background step.
				if (allowUntrustedSslCertificates) {
					task.setClient(ConnectionUtils.createHttpClientThatAcceptsAnySslCertificate());
				}
				
				task.execute();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key as the intent extra so the bundle branch of onCreate can
		// restore it.
		outState.putString("com.cyvotia.app543198.UiExtra.URL", this.url);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		
		switch (id) {
			case PROGRESS_DIALOG_ID:
				ProgressDialog progressDlg = new ProgressDialog(this);
				progressDlg.setMessage(getString(R.string.login_activity_progress_dialog_notification));
				progressDlg.setCancelable(false);
				progressDlg.setIndeterminate(true);
				dlg = progressDlg;
				break;
			case FAILURE_OUTCOME_DIALOG_ID:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder
				.setCancelable(false)
				.setMessage(convertToNotification(this.errorCode))
				.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				
				dlg = builder.create();
				break;
		}
		
		return dlg;
	}

	/**
	 * Maps LoginAsyncTask error codes to messages. Any other code, including 0 when no failure was
	 * recorded, falls to the general message.
	 */
	private String convertToNotification(int errorCode) {
		String notification;
		
		switch (errorCode) {
			case LoginAsyncTask.INVALID_CREDENTIALS_ERROR_CODE:
				notification = getString(R.string.login_activity_invalid_credentials_error_notification);
				break;
			case LoginAsyncTask.SERVER_ERROR_CODE:
				notification = getString(R.string.login_activity_server_error_notification);
				break;
			case LoginAsyncTask.NETWORK_ERROR_CODE:
				notification = getString(R.string.login_activity_network_error_notification);
				break;
			case LoginAsyncTask.SECURE_CONNECTION_ERROR_CODE:
				notification = getString(R.string.login_activity_secure_connection_error_notification);
				break;
			default:
				notification = getString(R.string.login_activity_general_error_notification);
		}
	
		return notification;
	}
}
