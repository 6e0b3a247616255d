package com.cyvotia.app543198.config;

/**
 * One section of the app as the config lists it. The type is "rss", "album", "html" or "message";
 * the icon path names a file under assets/tabbar_images/.
 */
public class Section {
	/**
	 * Set only by the constructor; a Section does not change once built.
	 */
	private String sectionName;
	private String sectionType;
	private String url;
	private String iconPath;

	public Section(String sectionName, String sectionType, String url, String iconPath) {
		this.sectionName = sectionName;
		this.sectionType = sectionType;
		this.url = url;
		this.iconPath = iconPath;
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final String getUrl() {
		return url;
	}

	public final String getIconPath() {
		return iconPath;
	}
}
