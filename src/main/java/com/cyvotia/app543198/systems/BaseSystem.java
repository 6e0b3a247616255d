package com.cyvotia.app543198.systems;

import android.content.Context;

/**
 * A basic skeleton implementation of a system. Sub classes can override the
 * doOnCreate and doOnDestroy if their system needs to do any work during those
 * events.
 */
public abstract class BaseSystem implements IAppSystem {
	
	/**
	 * Guards so doOnCreate runs only until it returns true and doOnDestroy runs only after a
	 * successful create.
	 */
	boolean created = false;

	public final void onCreate(Context context) throws Exception {
		if (!created) {
			// A false result leaves the system uncreated, so the next onCreate call tries again.
			created = doOnCreate(context);
		}
	}

	public final void onDestroy(Context context) throws Exception {
		if (this.created) {
			// Cleared before doOnDestroy so a throwing destroy is not run twice.
			this.created = false;
			doOnDestroy(context);
		}
	}
	
	protected abstract boolean doOnCreate(Context context) throws Exception;

	public void onStart(Context context) throws Exception {
	
	}

	public void onStop(Context context) throws Exception {
	
	}

	public void onPause(Context context) throws Exception {
	
	}

	public void onResume(Context context) throws Exception {
	
	}

	protected void doOnDestroy(Context context) throws Exception {
	
	}

	public boolean isAutoInit() {
		return true;
	}



}
