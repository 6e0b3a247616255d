package com.cyvotia.app543198.session;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The session queue is a fifo queue which contains
 * session objects
 */
public class SessionQueue {

    /**
     * A concurrent queue, so save may iterate it without the lock while other threads enqueue or
     * dequeue.
     */
    private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();

    public SessionQueue() {}

    /**
     * Returns the session queue
     * @return the session queue
     */
    public final Queue<Session> getSessions() {
        return sessions;
    }

    /**
     * Adds a session to the queue
     * @param session
     */
    public synchronized void enqueue(Session session) {
        sessions.add(session);
    }

    /**
     * Removes a session from the queue
     * @return [session] if available or [null] if not
     */
    public synchronized Session dequeue() {
        return sessions.poll();
    }

    /**
     * Saves all the sessions on the queue
     * @param ctx the android context
     */
    public final void save(Context ctx) {
        // Each session is saved on its own, so one failing save is reported and the rest are still
        // written.
        if(!sessions.isEmpty()) {

            for(Session session : sessions) {
                try {
                    session.save(ctx);
                }catch (Exception ex) {
                    ErrorHandler.handleException(ex);
                }
            }
        }
    }
    
    /**
     * Restores sessions from storage
     * @param ctx the Android context
     */
    public final synchronized void restore(Context ctx) {
        // Only files that pass SessionFileFilter are read; listFiles returns null if the directory
        // cannot be listed.
        File[] files = ctx.getFilesDir().listFiles(new SessionFileFilter());
        
        if(files != null) {
            for(File file : files) {
                try {
                    // The download record is rebuilt as a NewDownload, so its sent marker keeps it
                    // from being sent again; others through the one-argument constructor, so the
                    // type comes from the stored data, or stays OPEN if none was stored.
                    Session newSession = file.getName().equals("session_download") ? new NewDownload() : new Session(file.getName());
                    LogSystem.getLogger().info("Restoring session from file [" + file.getName() + "]");
                    newSession.restore(ctx);
                    // A file that fails to restore is reported and skipped, so it is never queued.
                    sessions.add(newSession);
                }catch(Exception ex) {
                    ErrorHandler.handleException(ex);
                }
            }
        }
    }

    /**
     * Destroys all session files in storage
     * @param ctx the Android context
     */
    public final void destroy(Context ctx) {
        // Deletes the session files on disk only; sessions already in the queue stay there.
        File filesDir = ctx.getFilesDir();

        if(filesDir != null) {
            File[] files = filesDir.listFiles(new SessionFileFilter());
            if(files != null) {
                for(File file : files) {
                    // The result of delete is ignored, so a file that cannot be removed stays and
                    // is restored again later.
                    file.delete();
                }
            }
        }
    }

    /**
     * Returns the number of sessions in the queue
     * @return the number of sessions in the queue
     */
    public int size() {
        return sessions.size();
    }

    /**
     * Returns whether or not the session queue is empty
     * @return [true] if it is empty or [false] if not
     */
    public final boolean isEmpty() {
        return sessions.isEmpty();
    }
}
