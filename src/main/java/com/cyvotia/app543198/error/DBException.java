/*
 * Wraps a database script failure in the app's own exception type. The three constructors pass a
 * message, a cause, or both on to the superclass.
 */
package com.cyvotia.app543198.error;

/**
 * Failure while running a database script.
 */
public class DBException extends CyvoTiaException {
    private static final long serialVersionUID = -3390525458127446233L;

    public DBException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DBException(String detailMessage) {
        super(detailMessage);
    }

    public DBException(Throwable throwable) {
        super(throwable);
    }
}
