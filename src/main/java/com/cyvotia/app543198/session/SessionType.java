/*
 * Kinds of session, which pick the URL the transport sends to.
 */
package com.cyvotia.app543198.session;

public enum SessionType {
	DOWNLOAD,
	OPEN
}
