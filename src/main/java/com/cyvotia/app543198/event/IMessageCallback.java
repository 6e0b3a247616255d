/*
 * Callback contract for delivering a plain text message to a listener.
 */
package com.cyvotia.app543198.event;

public interface IMessageCallback {
    public void onMessage(final String msg);
}
