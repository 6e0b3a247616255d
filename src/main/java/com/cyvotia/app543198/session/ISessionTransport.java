package com.cyvotia.app543198.session;

import android.content.Context;

/**
 * Interface for sending a session
 */
public interface ISessionTransport {
    /**
     * Sends a session
     * @param ctx the Android context
     * @param session The session that will be sent
     * @return [true] - success [false] - failure
     * @throws Exception on failure
     */
    boolean send(Context ctx, Session session) throws Exception;
}
