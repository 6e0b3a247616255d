/*
 * Push service that loads the app config, reads the configured Urban Airship key values and starts
 * the library service only when both are non-empty. Exceptions from config loading, start or
 * destroy are logged as warnings and do not propagate.
 */
package com.cyvotia.app543198.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService {
    public SafePushService() {
    }

    public void onStart(Intent intent, int startId) {
        String key = null;
        String secret = null;

        try {
            // onCreate runs first so that getAppConfig returns loaded settings.
            SystemManager.getInstance().getConfigSystem().onCreate(this);
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            key = appConfig.getUrbanAirshipKey();
            secret = appConfig.getUrbanAirshipKey();
        } catch (Exception e) {
            Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
        }

        // If config loading threw, both values are still null, so the start is skipped.
        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(secret)) {
            try {
                super.onStart(intent, startId);
            } catch (Exception e) {
                Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
            }
        } else {
            Log.w("CyvoTia", "Skipping UrbanAirship Service start");
        }
    }

    public void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
        }
    }
}
