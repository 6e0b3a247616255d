/*
 * Static network helpers: whether a connected network exists, whether airplane mode is on, an
 * Apache HttpClient whose https setup comes from an SSLContext built here, and a status-code
 * check. No method keeps state between calls.
 */
package com.cyvotia.app543198.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app543198.error.ErrorHandler;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class ConnectionUtils {
	private ConnectionUtils() {
	}

	public static final boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no active network, so null counts as
		// unavailable, and so does a network that exists but is still connecting.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads Settings.Global from API 17, where the setting moved, and Settings.System before.
	 */
	@SuppressWarnings("deprecation")
	public static final boolean isAirplaneModeOn(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// The setting is stored as an int. Any non-zero value means on, and a missing setting
			// falls back to the default 0, which means off.
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		}
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * A client whose https connections trust any certificate and host name, for configs that
	 * allow untrusted certificates. If the SSL setup fails, a plain client is returned.
	 */
	@SuppressWarnings("deprecation")
	public static final HttpClient createHttpClientThatAcceptsAnySslCertificate() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, null);
			return HttpClients.custom()
				.setSSLSocketFactory(new SSLConnectionSocketFactory(sslContext, NoopHostnameVerifier.INSTANCE))
				.build();
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return new DefaultHttpClient();
	}

	/**
	 * True for a 2xx status.
	 */
	public static final boolean verifyRawResponseSuccess(int status) {
		// For example, 200 and 204 give true, while 199 and 301 give false.
		return status >= 200 && status < 300;
	}
}
