/*
 * Reports sessions, events and errors to Flurry and sets up Crittercism crash reporting. Keys and
 * switches come from the system config and app details from the app config. onStart opens a Flurry
 * session and logs a SESSION event, and onStop closes it. The validSession flag links the two, so
 * reportError and onStop only talk to Flurry while a session is open.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem {

    /**
     * Eagerly built shared instance returned by getInstance.
     */
    private static final AnalyticsSystem instance = new AnalyticsSystem();
    private String flurryId = null;
    /**
     * True from a successful onStart until the matching onStop.
     */
    private boolean validSession = false;

    public static final AnalyticsSystem getInstance() {
        return instance;
    }

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        // Reads and caches the Flurry id early so onStart doesn't have to.
        getFlurryId();

        initCrittercism(context);

        return true;
    }

    /**
     * Reads the Crittercism id, key and secret from system config and initialises it with the
     * application context, not the caller's context.
     */
    protected void initCrittercism(Context context) {
        String id = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
        String key = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
        String secret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");

        Crittercism.init(context.getApplicationContext(), id, key, secret);

        // Add app metadata
        try {
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            int appId = appConfig.getAppID();

            // Metadata is attached only for a positive app id, with the same five fields that
            // recordAppSession sends to Flurry.
            if (appId > 0) {
                JSONObject params = new JSONObject();

                params.put("APP_ID", String.valueOf(appId));
                params.put("BUILD_ID", appConfig.getBuildID());
                params.put("USER_ID", appConfig.getUser());
                params.put("Display name", appConfig.getAppName());
                params.put("Revision", appConfig.getVersion());

                Crittercism.setMetadata(params);
            }
        } catch (Exception e) {
            // Any failure here, including a JSON error, is handed to ErrorHandler and not
            // rethrown, so creation still succeeds.
            ErrorHandler.handleException(e);
        }
    }

    public final void reportError(Throwable e) {
        if (isEnabled() && validSession) {
            // A throwable with no message is reported by its simple class name; a bare
            // IllegalStateException is sent as "IllegalStateException".
            String id = e.getMessage();
            if (id == null) {
                id = e.getClass().getSimpleName();
            }

            FlurryAgent.onError(id, ErrorUtils.stackTraceToString(e, 255), e.getClass().getSimpleName());
        }
    }

    public void recordAppSession() {
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        int id = appConfig.getAppID();

        // An app id of zero or below skips the SESSION event entirely.
        if (id > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("APP_ID", String.valueOf(id));
            params.put("BUILD_ID", appConfig.getBuildID());
            params.put("USER_ID", appConfig.getUser());
            params.put("Display name", appConfig.getAppName());
            params.put("Revision", appConfig.getVersion());

            FlurryAgent.logEvent("SESSION", params);
        }
    }

    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);

        if (isEnabled()) {
            LogSystem.getLogger().info("Flurry start session");
            // Flurry continues the previous session if the app restarts within 10000 ms, that is
            // 10 seconds.
            FlurryAgent.setContinueSessionMillis(10000);
            FlurryAgent.onStartSession(context, getFlurryId());

            recordAppSession();

            // Set only after the session is opened, so an exception above leaves error reporting
            // and onStop inactive.
            validSession = true;
        }
    }

    @Override
    public void onStop(Context context) throws Exception {
        super.onStop(context);

        if (isEnabled() && validSession) {
            LogSystem.getLogger().info("Flurry end session");
            FlurryAgent.onEndSession(context);

            validSession = false;
        }
    }

    private final String getFlurryId() {
        // A missing property leaves this null, so the config is read again on the next call.
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
        }

        return flurryId;
    }

    private final boolean isEnabled() {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // Re-read on every call; defaults to true when the property is absent and to false once
        // the config system has no system config.
        return sysConfig != null ? sysConfig.getBooleanProperty("flurry.enabled", true) : false;
    }
}
