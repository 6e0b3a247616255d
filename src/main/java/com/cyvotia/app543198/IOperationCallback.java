package com.cyvotia.app543198;

/**
 * Tells the caller how a background operation (login, message postage) ended.
 */
public interface IOperationCallback {
	/**
	 * Called when the operation ends without error.
	 */
	public void onOperationSucceeded();

	/**
	 * What the code means is set by the operation that reports the failure.
	 */
	public void onOperationFailed(int errorCode);
}
