/*
 * Wraps the fetched data together with an integer result code that providers can overwrite.
 */
package com.cyvotia.app543198.provider;

public interface IProviderResult<T> {
	T getData();
	int getResult();
	void setResult( int result );
}
