/*
 * Entities expose a status code and an identifier used when merging.
 */
package com.cyvotia.app543198.orm;

public interface IEntity<I> {
	public static final int STATUS_NEW = 0;
	public static final int STATUS_DELETED = 1;
	
	public int getStatus();
	public I getIdentifier();
}
