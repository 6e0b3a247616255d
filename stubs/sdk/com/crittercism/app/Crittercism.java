// Stand-in for Crittercism's com.crittercism.app.Crittercism: keeps and logs the ids and metadata it is given.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Crittercism {

	private static String appId;
	private static JSONObject metadata;

	/**
	 * Key and secret are ignored, and no crashes are reported.
	 */
	public static synchronized void init(Context context, String id, String key, String secret) {
		appId = id;
		Log.i("Crittercism", "init " + id);
	}

	public static synchronized void setMetadata(JSONObject data) {
		metadata = data;
		Log.i("Crittercism", "metadata " + data);
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized JSONObject getMetadata() {
		return metadata;
	}
}
