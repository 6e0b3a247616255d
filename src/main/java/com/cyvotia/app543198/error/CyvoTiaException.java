/*
 * Checked exception for the app; each of its four constructors passes an optional message and
 * cause straight to the Exception superclass.
 */
package com.cyvotia.app543198.error;

public class CyvoTiaException extends Exception {
    private static final long serialVersionUID = 8306828300831427693L;

    public CyvoTiaException() {
    }

    public CyvoTiaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public CyvoTiaException(String detailMessage) {
        super(detailMessage);
    }

    public CyvoTiaException(Throwable throwable) {
        super(throwable);
    }
}
