/*
 * Writes messages to the Android log under the single tag "AppLog", filtered by a numeric
 * threshold: a call logs only when logLevel is at or below that call's level.
 */
package com.cyvotia.app543198.log;

import android.util.Log;

public class AndroidLogger extends Logger {
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	
	private static final String defaultTag = "AppLog";
	
	/**
	 * Defaults to DEBUG, so everything logs. For example, setLogLevel(WARN) silences debug and
	 * info while warn and error still pass, and any value above ERROR silences all.
	 */
	private int logLevel = DEBUG;

	@Override
	public boolean isDebugEnabled() {
		return logLevel <= DEBUG;
	}
	
	@Override
	public boolean isInfoEnabled(){
		return logLevel <= INFO;
	}

	@Override
	public void debug(String msg) {
		if(logLevel <= DEBUG){
			Log.d(defaultTag, msg);
		}
	}

	@Override
	public void error(String msg) {
		if(logLevel <= ERROR){
			Log.e(defaultTag, msg);
		}
	}

	@Override
	public void error(String msg, Throwable exception) {
		if(logLevel <= ERROR){
			Log.e(defaultTag, msg, exception);
		}
	}

	@Override
	public void info(String msg) {
		if(logLevel <= INFO){
			Log.i(defaultTag, msg);
		}
	}

	@Override
	public void warn(String msg) {
		if(logLevel <= WARN){
			Log.w(defaultTag, msg);
		}
	}

	@Override
	public void warn(String msg, Throwable exception) {
		if(logLevel <= WARN){
			Log.w(defaultTag, msg, exception);
		}
	}
	
	public final int getLogLevel() {
		return this.logLevel;
	}

	public final void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
