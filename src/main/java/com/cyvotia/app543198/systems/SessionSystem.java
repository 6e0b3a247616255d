package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.session.ISessionTransport;
import com.cyvotia.app543198.session.NewDownload;
import com.cyvotia.app543198.session.Session;
import com.cyvotia.app543198.session.SessionQueue;
import com.cyvotia.app543198.session.SessionType;
import com.cyvotia.app543198.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem {
    private Sender sender = null;
    private SessionQueue queue;
    private ISessionTransport transport;
    private long lastTime = -1;
    /** Set when doOnCreate has just reloaded the saved sessions, so the start after it does not. */
    private boolean restoredOnCreate = false;
    
    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    public final void clear(Context context) {
        if (queue != null) {
            queue.destroy(context);
        }
    }
    
    /**
     * Synchronized so two creates cannot each start a Sender; an existing sender is finished
     * before it is replaced.
     */
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        this.queue = new SessionQueue();
        // Sessions saved earlier are reloaded into the queue so they are sent on this run.
        this.queue.restore(context);
        restoredOnCreate = true;
        
        UrlSessionTransport trans = new UrlSessionTransport();
        trans.init(context);
        transport = trans;
        if (sender != null) {
            sender.finish();
        }
        
        this.sender = new Sender(context);
        sender.setDaemon(true);
        sender.start();
        
        NewDownload newUserSession = new NewDownload();
        // The download record is saved before it is queued, so the first launch is reported once
        // even if sending fails.
        if (!newUserSession.exists(context)) {
            newUserSession.save(context);
            queue.enqueue(newUserSession);
            sender.wake();
        }
        
        return true;
    }
    
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        onSessionStart(context);   
    }
    
    protected void doOnDestroy(Context context) throws Exception {
        if (sender != null) {
            sender.finish();
            sender = null;
        }
    }
    
    /**
     * Throws NullPointerException if called before doOnCreate, since queue and sender are set
     * there.
     */
    public void onSessionStart(Context context) throws Exception {
        // The start right after doOnCreate skips the reload: those sessions are already queued,
        // and reading their files again would send them twice.
        if (!restoredOnCreate) queue.restore(context);
        restoredOnCreate = false;
        long time = System.currentTimeMillis();
        // Starts that come within 10 seconds of the last one add no new session; lastTime starts
        // at -1, so the first call always opens one.
        if ((time - lastTime) > 10000L) {
            //Either it's the first time, or enough time has passed to create a new session
            lastTime = time;
            Session sessionStart = new Session(SessionType.OPEN);
            sessionStart.start();
            sessionStart.save(context);
            queue.enqueue(sessionStart);
        }
        sender.wake();
    }
 
    /**
     * @return the number of pending sessions
     */
    public int getSessionQueueSize() {
        return queue.size();
    }
    
    public final boolean isRunning() {
        return (sender != null && sender.running);
    }
    
    /**
     * Daemon worker that drains the queue, then waits until wake or finish notifies it.
     */
    private final class Sender extends Thread {
        private boolean running = false;
        private Context context;
        public Sender(Context context) {
            super("Session Sender");
            this.context = context;
            // Set here, not in run, so a finish before the thread runs still ends it.
            this.running = true;
        }
        
        @Override
        public void run() {
            while (running) {
                while (!queue.isEmpty() && running) {
                    Session session = queue.dequeue();
                    // A session that is not sent is still removed from the queue; its local record
                    // is deleted only after a successful send.
                    if (transport != null && session.shouldSend()) {
                        try {
                            LogSystem.getLogger().info("Recording session of type [" + session.getSessionType() + "] " + session.getStartTimeMS());
                            if (transport.send(context, session)) {
                                if (session.destroy(context)) {
                                    LogSystem.getLogger().info("Destroyed local session record " + session.getStartTimeMS());
                                }
                            }
                        } catch (Exception e) {
                            ErrorHandler.handleSimpleWarning("Failed to record session", e);
                        }
                    } else {
                        // Logged also when the session only declined to send, not just when the
                        // transport is missing.
                        LogSystem.getLogger().error("No transport for session recording");
                    }
                }
                // running and the queue are checked under the same lock that finish and wake take,
                // so a finish or a session enqueued after this check still wakes the wait.
                synchronized (this) {
                    if (running && queue.isEmpty()) 
                        try {
                            // Interruption is ignored; the outer loop rechecks running and drains
                            // the queue again.
                            wait();
                        } catch (InterruptedException ie) {
                        }
                }
            }
        }
        
        public synchronized void finish() {
            this.running = false;
            notifyAll();
        }
    
        public synchronized void wake() {
            notifyAll();
        }
    }
}
