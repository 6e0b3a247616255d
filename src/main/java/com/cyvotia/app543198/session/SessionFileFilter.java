package com.cyvotia.app543198.session;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the saved sessions, named with the "session_" prefix, but not the download record
 * NewDownload keeps, so the first run is reported only once.
 */
public class SessionFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		return name.startsWith("session_") && !name.equals("session_download");
	}
}
