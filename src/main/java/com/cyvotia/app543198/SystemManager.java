/*
 * A process-wide singleton registry that owns one object per subsystem, keyed by the string
 * constants below, and relays Android lifecycle calls to them. Callers reach a system through
 * getSystem with a key, which returns the bare interface, or through the typed getters, which cast
 * the same map entry. The map's insertion order is the only ordering rule: dispatch walks it
 * forward for create, start and resume, and backward for the other three phases. Nothing is added
 * or removed after construction, so every key and its class stay paired for the life of the
 * process.
 */
package com.cyvotia.app543198;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.systems.AdSystem;
import com.cyvotia.app543198.systems.AnalyticsSystem;
import com.cyvotia.app543198.systems.AudioSystem;
import com.cyvotia.app543198.systems.CacheSystem;
import com.cyvotia.app543198.systems.ConfigSystem;
import com.cyvotia.app543198.systems.ConnectionSystem;
import com.cyvotia.app543198.systems.DeviceSystem;
import com.cyvotia.app543198.systems.FeedSystem;
import com.cyvotia.app543198.systems.HistorySystem;
import com.cyvotia.app543198.systems.IAppSystem;
import com.cyvotia.app543198.systems.LocationSystem;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.systems.MessageSystem;
import com.cyvotia.app543198.systems.ORMSystem;
import com.cyvotia.app543198.systems.SessionSystem;
import com.cyvotia.app543198.systems.StorageSystem;
import com.cyvotia.app543198.systems.ViewSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one of each system under its key and passes the lifecycle calls on to those that init
 * automatically. Systems are built at construction, so the logger works before onCreate.
 */
public final class SystemManager {
	public static final String LOG_SYSTEM = "log";
	public static final String CONFIG_SYSTEM = "config";
	public static final String DEVICE_SYSTEM = "device";
	public static final String STORAGE_SYSTEM = "storage";
	public static final String CONNECTION_SYSTEM = "connection";
	public static final String ANALYTICS_SYSTEM = "analytics";
	public static final String CACHE_SYSTEM = "cache";
	public static final String ORM_SYSTEM = "orm";
	public static final String FEED_SYSTEM = "feed";
	public static final String HISTORY_SYSTEM = "history";
	public static final String VIEW_SYSTEM = "view";
	public static final String MESSAGE_SYSTEM = "message";
	public static final String AD_SYSTEM = "ad";
	public static final String SESSION_SYSTEM = "session";
	public static final String AUDIO_SYSTEM = "audio";
	public static final String LOCATION_SYSTEM = "location";

	/**
	 * Phase codes for dispatch. PAUSE, STOP and DESTROY must stay the three highest values,
	 * because dispatch reverses the order for any phase at or above PAUSE.
	 */
	private static final int CREATE = 0, START = 1, RESUME = 2, PAUSE = 3, STOP = 4, DESTROY = 5;

	/**
	 * Built eagerly when the class loads, so every system constructor runs at that moment. The
	 * analytics entry is whatever AnalyticsSystem.getInstance returns then, not a new object.
	 */
	private static final SystemManager instance = new SystemManager();

	/**
	 * Kept in creation order: each system comes after the ones it uses (log and config first).
	 */
	private final Map<String, IAppSystem> systems = new LinkedHashMap<String, IAppSystem>();

	/**
	 * The order of these puts is the dispatch order. Putting a key twice would replace its system
	 * but keep the first position, as LinkedHashMap does on re-insertion.
	 */
	private SystemManager() {
		systems.put(LOG_SYSTEM, new LogSystem());
		systems.put(CONFIG_SYSTEM, new ConfigSystem());
		systems.put(DEVICE_SYSTEM, new DeviceSystem());
		systems.put(STORAGE_SYSTEM, new StorageSystem());
		systems.put(CONNECTION_SYSTEM, new ConnectionSystem());
		systems.put(ANALYTICS_SYSTEM, AnalyticsSystem.getInstance());
		systems.put(CACHE_SYSTEM, new CacheSystem());
		systems.put(ORM_SYSTEM, new ORMSystem());
		systems.put(FEED_SYSTEM, new FeedSystem());
		systems.put(HISTORY_SYSTEM, new HistorySystem());
		systems.put(VIEW_SYSTEM, new ViewSystem());
		systems.put(MESSAGE_SYSTEM, new MessageSystem());
		systems.put(AD_SYSTEM, new AdSystem());
		systems.put(SESSION_SYSTEM, new SessionSystem());
		systems.put(AUDIO_SYSTEM, new AudioSystem());
		systems.put(LOCATION_SYSTEM, new LocationSystem());
	}

	public static final SystemManager getInstance() {
		return instance;
	}

	/**
	 * Returns null for a key that is not one of the constants above.
	 */
	public final IAppSystem getSystem(String key) {
		return systems.get(key);
	}

	public void onCreate(Context context) {
		dispatch(CREATE, context);
	}

	public void onStart(Context context) {
		dispatch(START, context);
	}

	public void onResume(Context context) {
		dispatch(RESUME, context);
	}

	public void onPause(Context context) {
		dispatch(PAUSE, context);
	}

	public void onStop(Context context) {
		dispatch(STOP, context);
	}

	public void onDestroy(Context context) {
		dispatch(DESTROY, context);
	}

	/**
	 * Create, start and resume go in creation order; pause, stop and destroy in reverse, so log and
	 * config go last. A failing system is reported and the others still get the call.
	 */
	private void dispatch(int phase, Context context) {
		// A fresh copy on each call, so reversing it leaves the map's order untouched for the next
		// phase.
		List<IAppSystem> list = new ArrayList<IAppSystem>(systems.values());
		// For example, pause reaches location, audio, session and so on, down to config and then
		// log.
		if (phase >= PAUSE) {
			Collections.reverse(list);
		}
		for (IAppSystem system : list) {
			// Systems that answer false here get none of the six calls from this class.
			if (system.isAutoInit()) {
				try {
					switch (phase) {
						case CREATE: system.onCreate(context); break;
						case START: system.onStart(context); break;
						case RESUME: system.onResume(context); break;
						case PAUSE: system.onPause(context); break;
						case STOP: system.onStop(context); break;
						// Only DESTROY is expected here; any other value outside the first five
						// would also end up in onDestroy.
						default: system.onDestroy(context); break;
					}
				} catch (Exception e) {
					// Only Exception is caught; an Error thrown by a system still ends the loop
					// before the systems after it.
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	/**
	 * Each typed getter casts the map entry, which holds only because the constructor pairs every
	 * key with that class.
	 */
	public final ConfigSystem getConfigSystem() {
		return (ConfigSystem) systems.get(CONFIG_SYSTEM);
	}

	public final DeviceSystem getDeviceSystem() {
		return (DeviceSystem) systems.get(DEVICE_SYSTEM);
	}

	public final StorageSystem getStorageSystem() {
		return (StorageSystem) systems.get(STORAGE_SYSTEM);
	}

	public final ConnectionSystem getConnectionSystem() {
		return (ConnectionSystem) systems.get(CONNECTION_SYSTEM);
	}

	public final AnalyticsSystem getAnalyticsSystem() {
		return (AnalyticsSystem) systems.get(ANALYTICS_SYSTEM);
	}

	public final CacheSystem getCacheSystem() {
		return (CacheSystem) systems.get(CACHE_SYSTEM);
	}

	public final ORMSystem getORMSystem() {
		return (ORMSystem) systems.get(ORM_SYSTEM);
	}

	public final FeedSystem getFeedSystem() {
		return (FeedSystem) systems.get(FEED_SYSTEM);
	}

	public final HistorySystem getHistorySystem() {
		return (HistorySystem) systems.get(HISTORY_SYSTEM);
	}

	public final ViewSystem getViewSystem() {
		return (ViewSystem) systems.get(VIEW_SYSTEM);
	}

	public final MessageSystem getMessageSystem() {
		return (MessageSystem) systems.get(MESSAGE_SYSTEM);
	}

	public final AdSystem getAdSystem() {
		return (AdSystem) systems.get(AD_SYSTEM);
	}

	public final LocationSystem getLocationSystem() {
		return (LocationSystem) systems.get(LOCATION_SYSTEM);
	}
}
