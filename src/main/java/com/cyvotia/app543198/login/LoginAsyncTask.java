/*
 * doInBackground posts the username and password as form fields through the current HttpClient. It
 * decides success from the HTTP status and the boolean "authenticated" field of the JSON reply,
 * recording one of the public error codes on each failure path. onPostExecute runs on the UI
 * thread and reports to the callback, passing the recorded code on failure. setClient only takes
 * effect if it is called before execute.
 */
package com.cyvotia.app543198.login;

import android.os.AsyncTask;

import com.cyvotia.app543198.IOperationCallback;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.ConnectionUtils;
import com.cyvotia.app543198.util.JSONUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Asynchronous operation that submits the provided login credentials to a
 * given URL through a URL-encoded HTTP POST request. After submitting the
 * credentials the supplied callback, if any, is notified about the outcome.
 */
public class LoginAsyncTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * Read by LoginActivity to pick the failure message, and code 1 also makes it clear the
	 * password field.
	 */
	public static final int INVALID_CREDENTIALS_ERROR_CODE = 1;
	public static final int SERVER_ERROR_CODE = 2;
	public static final int SECURE_CONNECTION_ERROR_CODE = 3;
	public static final int NETWORK_ERROR_CODE = 4;
	
	private final String url;
	private final String username;
	private final String password;
	private final IOperationCallback callback;
	/**
	 * Replaced by setClient, for example with the certificate-accepting client from
	 * ConnectionUtils.
	 */
	private HttpClient client = new DefaultHttpClient();
	/**
	 * Stays 0 on success. It is set in doInBackground and read in onPostExecute, which AsyncTask
	 * runs after the background step completes.
	 */
	private int errorCode;
	

	public LoginAsyncTask(String url, String username, String password, IOperationCallback callback) {
		// Whitespace-only values are rejected as empty. A null callback is allowed and means no
		// notification is sent.
		if (url == null || url.trim().length() == 0 || username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean didLoginSucceed;
		
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", this.username));
			nameValuePairs.add(new BasicNameValuePair("password", this.password));
			HttpPost post = new HttpPost(this.url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			post.setEntity(entity);
			
			LogSystem.getLogger().debug(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			
			HttpResponse response = this.client.execute(post);
			int statusCode =  response.getStatusLine().getStatusCode();
			
			// Any status that ConnectionUtils does not accept counts as a server error, and the
			// body is not read.
			if (ConnectionUtils.verifyRawResponseSuccess(statusCode)) {
				LogSystem.getLogger().debug(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));
				
				try {
					InputStream inStream = response.getEntity().getContent();
					// Example: a success status with body {"authenticated":false} yields false
					// with INVALID_CREDENTIALS_ERROR_CODE. Any exception while reading or parsing
					// the body ends in the catches below with SERVER_ERROR_CODE.
					boolean didAuthenticationSucceed = JSONUtils.read(inStream).getBoolean("authenticated");
					
					if (didAuthenticationSucceed) {
						didLoginSucceed = true;
						LogSystem.getLogger().debug("login succeeded");
					}
					else {
						didLoginSucceed = false;
						this.errorCode = INVALID_CREDENTIALS_ERROR_CODE;
						LogSystem.getLogger().debug("login failed due to invalid credentials");
					}
				} catch (IOException e) {
					didLoginSucceed = false;
					this.errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response content could not be represented as a stream of data");
				} catch (Exception e) {
					didLoginSucceed = false;
					this.errorCode = SERVER_ERROR_CODE;
					LogSystem.getLogger().debug("login failed because the server response is not in the correct JSON format");
				}
			} else {
				didLoginSucceed = false;
				this.errorCode = SERVER_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		} catch (ClientProtocolException e) {
			didLoginSucceed = false;
			this.errorCode = NETWORK_ERROR_CODE;
			LogSystem.getLogger().debug(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		} catch (IOException e) {
			didLoginSucceed = false;
			
			// SSLException is also an IOException, so TLS failures are separated here to give
			// SECURE_CONNECTION_ERROR_CODE. Every other I/O failure becomes NETWORK_ERROR_CODE.
			if (e instanceof SSLException) {
				this.errorCode = SECURE_CONNECTION_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			}
			else {
				this.errorCode = NETWORK_ERROR_CODE;
				LogSystem.getLogger().debug(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		
		// Each branch and catch assigns this flag, so the value handed to onPostExecute is never
		// null when this return is reached.
		return didLoginSucceed;
	}
	
	@Override
	protected void onPostExecute(Boolean didLoginSucceed) {
		if (this.callback != null) {
			if (didLoginSucceed.booleanValue()) {
				this.callback.onOperationSucceeded();
			} else {
				this.callback.onOperationFailed(this.errorCode);
			}
		}
	}
	
	public void setClient(HttpClient client) {
		this.client = client;
	}
}
