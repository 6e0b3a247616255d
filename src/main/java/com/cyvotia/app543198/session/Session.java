/*
 * Holds one session's start and end times, running flag, type and any extra string pairs, and
 * stores them through the inherited save and restore. serialize copies the fields into the data
 * map and deserialize reads them back. A time of -1 means not yet set. start clears the end time
 * and stop stamps it. shouldSend here is always true, but subclasses may override it.
 */
package com.cyvotia.app543198.session;

import android.content.Context;

import com.cyvotia.app543198.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
    private long startTimeMS = -1;
    private long endTimeMS   = -1;
    private boolean running  = false;
	private SessionType sessionType = SessionType.OPEN;
    protected final Map<String, String> data = new HashMap<String, String>();

	protected Session(String id) {
		super(id);
	}

	public Session(String id, SessionType sessionType) {
		// Unlike the one-argument constructor, this passes the "session_" prefix to the parent.
		super(id, "session_");
		this.sessionType = sessionType;
	}

	public Session(SessionType sessionType) {
	    // The id is the lower-cased type name plus the current millis, so OPEN at 12345 gives
	    // "open12345".
	    this(sessionType.name().toLowerCase() + System.currentTimeMillis(), sessionType);
    }

	/**
	 * Writes the three fields into the same map it returns, so extra keys such as "sent" stay and
	 * each call overwrites those three. The running flag is not stored.
	 */
	public Map<String, String> serialize(Context ctx) {
		data.put("startTimeMS", String.valueOf(startTimeMS));
		data.put("endTimeMS", String.valueOf(endTimeMS));
		data.put("sessionType", sessionType.name());
		return data;
	}
    
	public void deserialize(Context ctx, Map<String, String> data) {
        // Extra keys such as "sent" are read back into the data map with the fields.
        this.data.putAll(data);
        // A missing key gives -1, while a non-numeric value throws NumberFormatException out of
        // this method.
        startTimeMS = data.get("startTimeMS") == null ? -1 : Long.parseLong(data.get("startTimeMS"));
        endTimeMS   = data.get("endTimeMS") != null ? Long.parseLong(data.get("endTimeMS")) : -1;
	    String sessionTypeStr = data.get("sessionType");			// may be absent from stored data
	    if (sessionTypeStr != null) {
		    // An unknown name such as "CLOSED" falls back to OPEN, while a missing key leaves the
		    // current type.
		    try{ sessionType = SessionType.valueOf(sessionTypeStr); }
		    catch(Exception ex){ ex.printStackTrace(); sessionType = SessionType.OPEN; }
	    }
	}
    
    final public long getStartTimeMS() {
        return startTimeMS;
    }
    
    final public long getEndTimeMS() {
        return endTimeMS;
    }
    
    public void start() {
        startTimeMS = System.currentTimeMillis();
        // Clears the old end time so a restarted session reads as unfinished until stop.
        endTimeMS = -1;
        running = true;
    }
    
    public void stop() {
        endTimeMS = System.currentTimeMillis();
        running = false;
    }
    
    public boolean isRunning() {
        return running;
    }

	public boolean shouldSend() {
		return true;
	}

	public SessionType getSessionType() {
		return sessionType;
	}
}
