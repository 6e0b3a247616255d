/*
 * Reports whether an ad refresh succeeded, or failed with a code and description.
 */
package com.cyvotia.app543198.ads;

public interface IAdUpdateCallback {
	void onAdUpdateSucceeded();
    void onAdUpdateFailed(int errorCode, String description);
}
