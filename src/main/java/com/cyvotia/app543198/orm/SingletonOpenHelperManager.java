package com.cyvotia.app543198.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Factory class for managing a single shared OpenHelper instance so that you don't need to
 * release the object after each open or create. The helper is created lazily and kept until
 * {@link #release()} is called.
 */
public class SingletonOpenHelperManager {
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();
	
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	private volatile OrmLiteSqliteOpenHelper helper = null;


	// no constructions from outside
	private SingletonOpenHelperManager() { 
	}
	
	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	} 
	
	public final OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}

	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	/**
	 * Double-checked lazy creation; the helper is built once per process until release. Without
	 * the inner check two threads could each create a helper.
	 */
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		if(helper == null) {
			synchronized (this) {
				if(helper == null) {
					if(factory == null) {
						// With no factory set, the default class-name factory is used.
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
	
	/**
	 * Closes and clears the shared helper, if one was created.
	 */
	public void release() {
		// Clears the helper so the next getHelper call creates a fresh one.
		synchronized (this) {
			if(helper != null) {
				try {
					helper.close();
				} catch(NullPointerException npe) {
				}
				
				helper = null;
			}
		}
	}
}
