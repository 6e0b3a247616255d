/*
 * Loads the app's configuration, starting with the system config and the bundled config.json
 * asset. When live config is enabled, it replaces that with a config from LiveJSONConfigLoader,
 * using the host and build id from the asset version. It owns the downloader used for that and
 * releases it on destroy.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.config.AppConfig;
import com.cyvotia.app543198.config.AssetJSONConfigLoader;
import com.cyvotia.app543198.config.LiveJSONConfigLoader;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.net.FallbackDownloader;
import com.cyvotia.app543198.net.HttpClientDownloader;
import com.cyvotia.app543198.net.URLDownloader;

public class ConfigSystem extends BaseSystem {
	private SystemConfig sysConfig;
	private AppConfig appConfig;
	private FallbackDownloader downloader;

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		// Skips reloading if both configs are already present.
		if ((appConfig == null) || (sysConfig == null)) {
			this.sysConfig = SystemConfig.getInstance();
			this.sysConfig.init(context);
			
			// By default we will load the config.json asset file as our base
			AssetJSONConfigLoader localLoader = new AssetJSONConfigLoader("config.json");
	
			// The asset config comes first because the live loader needs its host and build id.
			this.appConfig = localLoader.loadConfig(context);
	
			// Live loading is on unless config.live.enabled is false.
			if (this.sysConfig.getBooleanProperty("config.live.enabled", true)) {
				String host = this.appConfig.getCyvotiaHost();
				String buildID = this.appConfig.getBuildID();
				LiveJSONConfigLoader loader;
	
				loader = new LiveJSONConfigLoader("config.json", host, buildID);
				loader.init(context);
				downloader = new FallbackDownloader(new HttpClientDownloader(context), new URLDownloader(context));
				downloader.init(context);
				loader.setDownloader(downloader);
				// Passes -1 when config.max.life is not set.
				loader.setMaxLifeMinutes(this.sysConfig.getLongProperty("config.max.life", -1));
				this.appConfig = loader.loadConfig(context);
			}
		}
	
		return true;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		// Clean up the data
		this.sysConfig = null;
		// After destroy both getters return null until the system is created again.
		this.appConfig = null;
		
		// Clean up our downloader
		if (this.downloader != null) {
			this.downloader.destroy(context);
		}
	}

	public final AppConfig getAppConfig() {
		return appConfig;
	}

	public final SystemConfig getSysConfig() {
		return sysConfig;
	}
}
