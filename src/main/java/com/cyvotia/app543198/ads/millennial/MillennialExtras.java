package com.cyvotia.app543198.ads.millennial;

import java.util.Hashtable;

/**
 * Holds the MMAdView constructor arguments that MillennialAdViewFactory fills in.
 */
public class MillennialExtras {
	private String appId;
	private String adType;
	private int refreshInterval = -1;
	private Hashtable<String, String> metaData;
	private boolean testMode = false;
	
	/**
	 * The id of the publisher's application.
	 */
	public final String getAppId() { return appId; }
	public final void setAppId(String appId) { this.appId = appId; }
	
	/**
	 * The type of ad the MMAdView should display.
	 */
	public final String getAdType() { return adType; }
	public final void setAdType(String adType) { this.adType = adType; }
	
	/**
	 * The refresh interval passed to the MMAdView.
	 * This value defaults to -1.  
	 */
	public final int getRefreshInterval() { return refreshInterval; }
	public final void setRefreshInterval(int refreshInterval) { this.refreshInterval = refreshInterval; }
	
	/**
	 * Hashtable that holds the meta data, e.g. width and height. 
	 */
	public final Hashtable<String, String> getMetaData() { return metaData; }
	/**
	 * Stores the given table itself, so later changes to it show through getMetaData.
	 */
	public final void setMetaData(Hashtable<String, String> metaData) { this.metaData = metaData; }
	
	/**
	 * The testing mode for ads. The default value is false.
	 */
	public final boolean isTestMode() { return testMode; }
	public final void setTestMode(boolean testMode) { this.testMode = testMode; }
}
