/*
 * loadConfig(Context) opens the named asset and hands the stream to the shared parser, closing the
 * stream whether or not parsing succeeds. The parser reads the top-level strings and flags, the
 * theme object and the sections array into a new AppConfig. It also adds the device's ANDROID_ID
 * from system settings. Any parse or lookup failure reaches the caller as an exception.
 */
package com.cyvotia.app543198.config;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;

import com.cyvotia.app543198.util.JSONUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the app config from a JSON asset. The JSON-to-AppConfig code is shared with
 * {@link LiveJSONConfigLoader}.
 */
public class AssetJSONConfigLoader {
	/**
	 * Protected so that LiveJSONConfigLoader can derive its kept file name and download url from
	 * the same name.
	 */
	protected final String fileName;

	public AssetJSONConfigLoader(String fileName) {
		this.fileName = fileName;
	}

	public AppConfig loadConfig(Context context) throws Exception {
		InputStream in = context.getAssets().open(fileName);
		try {
			return loadConfig(context, in);
		} finally {
			in.close();
		}
	}

	/**
	 * Builds the config from JSON with snake_case keys; theme colors are "#RRGGBB" strings.
	 */
	protected final AppConfig loadConfig(Context context, InputStream in) throws Exception {
		JSONObject json = JSONUtils.read(in);
		AppConfig config = new AppConfig();

		config.setAppName(JSONUtils.getStringValue(json, "app_name"));
		// app_id, theme, each theme color, sections, and each section's name, type and url are
		// read with org.json getters that throw when the key is absent. The other keys go through
		// JSONUtils.
		config.setAppID(json.getInt("app_id"));
		config.setBuildID(JSONUtils.getStringValue(json, "build_id"));
		config.setVersion(JSONUtils.getStringValue(json, "version"));
		config.setUser(JSONUtils.getStringValue(json, "user"));
		config.setCyvotiaHost(JSONUtils.getStringValue(json, "cyvotia_host"));
		config.setAdType(JSONUtils.getStringValue(json, "ad_type"));
		config.setAdTag(JSONUtils.getStringValue(json, "ad_tag"));
		config.setAdUponDisplayType(JSONUtils.getStringValue(json, "adupon_display_type"));
		config.setAllowUntrustedSslCertificates(JSONUtils.getBooleanValue(json, "allow_untrusted_ssl_certificates"));
		config.setSocializeEnabled(JSONUtils.getBooleanValue(json, "socialize_enabled"));
		config.setSocializeConsumerKey(JSONUtils.getStringValue(json, "socialize_consumer_key"));
		config.setSocializeConsumerSecret(JSONUtils.getStringValue(json, "socialize_consumer_secret"));
		config.setFacebookAppId(JSONUtils.getStringValue(json, "facebook_app_id"));
		config.setUrbanAirshipKey(JSONUtils.getStringValue(json, "urbanairship_key"));
		config.setDeviceID(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

		JSONObject themeJson = json.getJSONObject("theme");
		Theme theme = config.getTheme();
		// parseColor throws IllegalArgumentException on an unrecognised string, which aborts the
		// whole load; "#336699" becomes the int 0xFF336699.
		theme.setHeaderBGColor(Color.parseColor(themeJson.getString("header_bg_color")));
		theme.setSectionHeaderBGColor(Color.parseColor(themeJson.getString("section_header_bg_color")));
		theme.setHeaderTitleColor(Color.parseColor(themeJson.getString("header_title_color")));
		theme.setDescriptionColor(Color.parseColor(themeJson.getString("description_color")));
		theme.setDescriptionTitleColor(Color.parseColor(themeJson.getString("description_title_color")));
		// The same string is also kept in its raw form, alongside the parsed int above.
		theme.setDescriptionTitleColorHTMLRGB(themeJson.getString("description_title_color"));
		theme.setHeaderImageUrl(JSONUtils.getStringValue(themeJson, "header_image_url"));
		theme.setHasHeader(JSONUtils.getBooleanValue(themeJson, "has_header"));

		JSONArray sections = json.getJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			JSONObject s = sections.getJSONObject(i);
			Section section = new Section(s.getString("name"), s.getString("type"), s.getString("url"),
					(String) JSONUtils.getValue(s, "icon"));
			// Keyed by url, so two sections with the same url leave one entry.
			config.getSections().put(section.getUrl(), section);
		}
		config.setHomeSectionUrl(JSONUtils.getStringValue(json, "home_section"));

		return config;
	}
}
