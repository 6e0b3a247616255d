/*
 * Shape of a loader that fills a typed result of T for a providable request, with init and destroy
 * hooks that take a context.
 */
package com.cyvotia.app543198.provider;

import android.content.Context;

import com.cyvotia.app543198.event.ICallback;

public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	void init( Context context );
	R getData( Context context, P providable, ICallback<?> callback );
	void destroy( Context context );
}
