package com.cyvotia.app543198.config;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.net.IDownloader;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Loads the app config for a build id from the host (host + "/config/" + buildID + "/" + fileName)
 * and keeps the copy in the app's files. The kept copy is reused while younger than the max life
 * (when above 0); a failed download falls back to the kept copy, then to the bundled asset.
 */
public class LiveJSONConfigLoader extends AssetJSONConfigLoader {
	private final String host;
	private final String buildID;
	private IDownloader downloader;
	/**
	 * -1 means a kept copy is never used without first trying a download.
	 */
	private long maxLifeMinutes = -1;
	private File keptFile;

	public LiveJSONConfigLoader(String fileName, String host, String buildID) {
		super(fileName);
		this.host = host;
		this.buildID = buildID;
	}

	/**
	 * Must run before loadConfig; otherwise keptFile is still null.
	 */
	public void init(Context context) {
		keptFile = context.getFileStreamPath("live_" + fileName);
	}

	public final void setDownloader(IDownloader downloader) {
		this.downloader = downloader;
	}

	public final void setMaxLifeMinutes(long maxLifeMinutes) {
		this.maxLifeMinutes = maxLifeMinutes;
	}

	@Override
	public AppConfig loadConfig(Context context) throws Exception {
		if (maxLifeMinutes > 0 && keptFile.exists()
				&& (System.currentTimeMillis() - keptFile.lastModified()) < maxLifeMinutes * 60000L) {
			AppConfig config = loadKept(context);
			// An unreadable kept copy falls through to a download.
			if (config != null) {
				return config;
			}
		}

		String url = host + "/config/" + buildID + "/" + fileName;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int result = downloader.get(url, out, null);
			// The same masked check as the other callers of a downloader
			if ((result & 0x11000000) == 16777216) {
				byte[] data = out.toByteArray();
				// Parsed before it is written, so only a copy that loads gets kept.
				AppConfig config = loadConfig(context, new ByteArrayInputStream(data));
				// Overwriting also renews lastModified, which restarts the max life.
				FileOutputStream fout = new FileOutputStream(keptFile);
				try {
					fout.write(data);
				} finally {
					fout.close();
				}
				LogSystem.getLogger().info("Loaded live config from " + url);
				return config;
			}
			LogSystem.getLogger().warn("Live config download from " + url + " failed with result " + result);
		} catch (Exception e) {
			ErrorHandler.handleSimpleWarning("Failed to load live config", e);
		}

		// At this point the kept copy is used whatever its age.
		AppConfig config = loadKept(context);
		if (config == null) {
			// The bundled asset is the last fallback; its errors go to the caller.
			config = super.loadConfig(context);
		}
		return config;
	}

	/**
	 * @return the kept copy's config, or null when there is none or it cannot be read
	 */
	private AppConfig loadKept(Context context) {
		if (keptFile.exists()) {
			try {
				InputStream in = new FileInputStream(keptFile);
				try {
					return loadConfig(context, in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				ErrorHandler.handleSimpleWarning("Failed to read kept live config", e);
			}
		}
		return null;
	}
}
