package com.cyvotia.app543198.session;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files sessions write, named with the "session_" prefix, among them the download
 * record NewDownload keeps, so a download not yet sent is sent on a later launch.
 */
public class SessionFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		// The prefix is case-sensitive and dir is ignored, so "Session_a" is rejected.
		return name.startsWith("session_");
	}
}
