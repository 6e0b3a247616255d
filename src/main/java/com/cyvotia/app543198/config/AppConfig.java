/*
 * A mutable bean with a getter and setter for each value; AssetJSONConfigLoader creates it and
 * fills it field by field. The theme and the sections map are created with the object and handed
 * out directly, so the loader fills them in place instead of setting new ones. The home section is
 * stored only as a url and is resolved against the map on each call, so it reflects whatever
 * sections the map holds at that moment.
 */
package com.cyvotia.app543198.config;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's configuration as loaded from config.json. Sections are keyed by url, in the file's
 * order.
 */
public class AppConfig {
	/**
	 * Starts non-null, so a fresh config can have its theme filled through getTheme without a
	 * setter call.
	 */
	private Theme theme = new Theme();
	private String appName;
	/**
	 * Zero until set, since no default is given.
	 */
	private int appID;
	private String buildID;
	private String version;
	private String user;
	private String deviceID;
	private String cyvotiaHost;
	/**
	 * Looked up lazily, so it may be set before or after the sections are added.
	 */
	private String homeSectionUrl;
	/**
	 * LinkedHashMap keeps insertion order. A second section with the same url replaces the first
	 * one's value but keeps its place.
	 */
	private Map<String, Section> sections = new LinkedHashMap<String, Section>();
	private String adType;
	private String adTag;
	private String adUponDisplayType;
	/**
	 * Both booleans are false until set.
	 */
	private boolean allowUntrustedSslCertificates;
	private boolean socializeEnabled;
	private String socializeConsumerKey;
	private String socializeConsumerSecret;
	private String facebookAppId;
	private String urbanAirshipKey;

	public final Theme getTheme() {
		return theme;
	}

	public final void setTheme(Theme theme) {
		this.theme = theme;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final int getAppID() {
		return appID;
	}

	public final void setAppID(int appID) {
		this.appID = appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final void setBuildID(String buildID) {
		this.buildID = buildID;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	/**
	 * The device's ANDROID_ID.
	 */
	public final String getDeviceID() {
		return deviceID;
	}

	public final void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final void setCyvotiaHost(String cyvotiaHost) {
		this.cyvotiaHost = cyvotiaHost;
	}

	/**
	 * The section whose url the config names as home; null when no section has that url.
	 */
	public final Section getHomeSection() {
		return sections.get(homeSectionUrl);
	}

	public final void setHomeSectionUrl(String homeSectionUrl) {
		this.homeSectionUrl = homeSectionUrl;
	}

	/**
	 * The live map, not a copy: callers that change it change this config.
	 */
	public final Map<String, Section> getSections() {
		return sections;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}

	public final void setAdUponDisplayType(String adUponDisplayType) {
		this.adUponDisplayType = adUponDisplayType;
	}

	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	public final void setAllowUntrustedSslCertificates(boolean allowUntrustedSslCertificates) {
		this.allowUntrustedSslCertificates = allowUntrustedSslCertificates;
	}

	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public final void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}

	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final void setSocializeConsumerKey(String socializeConsumerKey) {
		this.socializeConsumerKey = socializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final void setSocializeConsumerSecret(String socializeConsumerSecret) {
		this.socializeConsumerSecret = socializeConsumerSecret;
	}

	public final String getFacebookAppId() {
		return facebookAppId;
	}

	public final void setFacebookAppId(String facebookAppId) {
		this.facebookAppId = facebookAppId;
	}

	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}

	public final void setUrbanAirshipKey(String urbanAirshipKey) {
		this.urbanAirshipKey = urbanAirshipKey;
	}
}
