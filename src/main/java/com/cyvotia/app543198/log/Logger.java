/*
 * Abstract logging contract with debug, info, warn and error levels, where warn and error also
 * have overloads taking a Throwable, and debug and info have isDebugEnabled and isInfoEnabled
 * checks.
 */
package com.cyvotia.app543198.log;

public abstract class Logger {	
	public abstract boolean isDebugEnabled();
	
	public abstract boolean isInfoEnabled();
	
	public abstract void debug(String msg);
	
	public abstract void info(String msg);
	
	public abstract void warn(String msg);
	
	public abstract void warn(String msg, Throwable exception);
	
	public abstract void error(String msg);
	
	public abstract void error(String msg, Throwable exception);
}
