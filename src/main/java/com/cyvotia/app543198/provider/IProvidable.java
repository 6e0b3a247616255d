/*
 * A request that a data provider can fetch, identified only by its URL.
 */
package com.cyvotia.app543198.provider;

public interface IProvidable {
	String getUrl();
}
