/*
 * Holds a URL given at construction. It is returned unchanged, and no setter exists.
 */
package com.cyvotia.app543198.provider;

public class SimpleUrlProvidable implements IProvidable {

	private String url;
	
	public SimpleUrlProvidable( String url ) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}

}
