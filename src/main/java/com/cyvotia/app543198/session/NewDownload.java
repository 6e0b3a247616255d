package com.cyvotia.app543198.session;

import android.content.Context;

public class NewDownload extends Session {
	public NewDownload() {
		super("download", SessionType.DOWNLOAD);
	}

	/**
	 * Marks the download as sent and saves it, but returns false so the stored file is never
	 * deleted and shouldSend stays false.
	 */
	public boolean destroy(Context ctx) throws Exception {
		data.put("sent", "true"); // don't send ever again
		save(ctx);

		// but don't do a regular destroy, as we want to keep the file around
		return false;
	}

	public boolean shouldSend() {
		return !data.containsKey("sent");
	}
}
