/*
 * Static helpers that send throwables and warnings to the logger from LogSystem. logException
 * prints the stack trace when no logger exists, and handleException first reports the error to the
 * analytics system when one is present.
 */
package com.cyvotia.app543198.error;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.log.Logger;
import com.cyvotia.app543198.systems.LogSystem;

public final class ErrorHandler {

    public static final void logException(Throwable t) {
        Logger logger = LogSystem.getLogger();
        if (logger != null) {
            logger.error(t.getMessage(), t);
        } else {
            t.printStackTrace();
        }
    }

    /**
     * Logs only the message text without the stack trace, and drops the record when no logger is
     * available.
     */
    public static final void logSimpleException(String msg, Throwable t) {
        Logger logger = LogSystem.getLogger();
        if (logger != null) {
            logger.error(msg + ":" + t.getMessage());
        }
    }

    public static final void handleException(Throwable t) {
        if (SystemManager.getInstance().getAnalyticsSystem() != null) {
            SystemManager.getInstance().getAnalyticsSystem().reportError(t);
        }
        logException(t);
    }

    public static final void handleWarning(String msg, Throwable t) {
        LogSystem.getLogger().warn(msg, t);
    }

    public static final void handleSimpleWarning(String msg, Throwable t) {
        if (t != null) {
            LogSystem.getLogger().warn(msg + ":" + t.getMessage());
        } else {
            LogSystem.getLogger().warn(msg);
        }
    }
}
