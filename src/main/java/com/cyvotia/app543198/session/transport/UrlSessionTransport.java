/*
 * Reports a session by sending an HTTP GET to one of two URLs, which init builds once from the app
 * and system config. The HTTP status decides the result. init must run before send, because the
 * URLs stay null until it sets them. When sessions are disabled or the host is empty, init clears
 * sendOk, and send then returns true without any network call, so callers treat the session as
 * sent.
 */
package com.cyvotia.app543198.session.transport;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.session.ISessionTransport;
import com.cyvotia.app543198.session.Session;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.HashUtils;
import com.cyvotia.app543198.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {

    private boolean sendOk = true;
    private String downloadUrl;
    private String openUrl;

    public UrlSessionTransport() {}
    
    /**
     * Initializes the transport provider.  This MUST be called for session calls to work.
     * @param ctx the Android context
     */
    public void init(Context ctx) {
      AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
      
      if(SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("session.enabled", true) && !StringUtils.isNull(appConfig.getCyvotiaHost())) {
          // k is the MD5 hash of a fixed prefix plus the device ID and the app ID, upper-cased,
          // and is added to both URLs.
          String k = "MD5_SECRET_PLACEHOLDER" + appConfig.getDeviceID() + appConfig.getAppID();
          k = HashUtils.getMd5Hash(k).toUpperCase();
          // Builds the URL as host, then a path from "download.url.root" or the default shown,
          // then the udid, app, build and k parameters.
          downloadUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("download.url.root", "/analytics/log_application_new_user") + "?udid=" + appConfig.getDeviceID() + "&app=" + appConfig.getAppID() + "&build=" + appConfig.getBuildID() + "&k=" + k;
          openUrl = appConfig.getCyvotiaHost() + SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_session") + "?udid=" + appConfig.getDeviceID() + "&app=" + appConfig.getAppID() + "&build=" + appConfig.getBuildID() + "&k=" + k;
      }else {
          sendOk = false;
      }
    }

	/**
	 * Returns false only for a non-200 status. Exceptions from execute still propagate, after the
	 * finally block shuts the client down.
	 */
	public boolean send(Context ctx, Session session) throws Exception {
	    boolean success = true;
	    if(sendOk) {
	        String url = null;
	        DefaultHttpClient httpclient = null;

	        try {
	            httpclient = new DefaultHttpClient();

	            url = openUrl;
				// Only DOWNLOAD switches to downloadUrl, and every other type keeps openUrl.
				switch (session.getSessionType()) {
				case DOWNLOAD:
					url = downloadUrl;
					break;
				}
				LogSystem.getLogger().info("Calling session api [" + url + "]");
                HttpGet httpget = new HttpGet(url);

                HttpResponse response = httpclient.execute(httpget);

                Integer statusCode = response.getStatusLine().getStatusCode();

                // Only 200 counts as success, so even a 201 or 204 reply makes send return false.
                if(statusCode != HttpStatus.SC_OK) {
                    success = false;
                    LogSystem.getLogger().warn("Session api responded with [" + statusCode + "].  Session will be queued");
                }
                
            }finally {
                // Runs on every path, including when execute throws, so the connections are
                // released.
                httpclient.getConnectionManager().shutdown();
            }
        }
        
        return success;
    }
}
