/*
 * Opens the app's SQLite database through OrmLite on create and releases it on destroy. doOnCreate
 * reads the version and name from the system config. It installs a factory on
 * SingletonOpenHelperManager that builds the app's open helper from them, then fetches the helper.
 * Outside test mode it also starts a FeedEntityPurgerTask. Creation succeeds only if a helper came
 * back, and setTestMode has an effect only if called before doOnCreate.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.feed.FeedEntityPurgerTask;
import com.cyvotia.app543198.orm.CyvoTiaOrmLiteSqliteOpenHelper;
import com.cyvotia.app543198.orm.SingletonOpenHelperManager;
import com.cyvotia.app543198.util.Base64;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

public class ORMSystem extends BaseSystem {
    private String dbName;
    private int dbVersion;

    private OrmLiteSqliteOpenHelper helper;
    private FeedEntityPurgerTask purger = null;
    
    private boolean testMode = false;
    
    @Override
    public boolean isAutoInit() {
        return false;
    }
    
    protected boolean doOnCreate(Context context) throws Exception {
        dbVersion = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("db.version", 1);
        
        // In test mode the name is the Base64 of a random number's text, so each create uses a new
        // name instead of the configured one.
        if(testMode) {
             dbName = Base64.encodeBytes(String.valueOf(Math.random()).getBytes());
        } else {
        	dbName = SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("db.name", "cyvotia.db");
        }
        
        // The factory reads dbName and dbVersion when it builds a helper, which is why both are
        // set before it is installed.
        OpenHelperManager.SqliteOpenHelperFactory factory = new OpenHelperManager.SqliteOpenHelperFactory() {
            public OrmLiteSqliteOpenHelper getHelper(Context context) {
                return new CyvoTiaOrmLiteSqliteOpenHelper(context, dbName, null, dbVersion);
            }
        };
        
        SingletonOpenHelperManager.getInstance().setFactory(factory);

        helper = SingletonOpenHelperManager.getInstance().getHelper(context);

        if (helper != null && !testMode) {
            // A purger from an earlier create is cancelled first, so a second create does not
            // leave that task running unreferenced.
            if (purger != null) {
                purger.cancel(true);
            }
            purger = new FeedEntityPurgerTask();
            purger.execute(context);
        }
        boolean created = true;
        if (helper == null) {
            created = false;
        }
        return created;
    }
    
    /**
     * Cancels the purger, then releases the shared helper. An exception in these steps goes to
     * ErrorHandler and does not stop destruction. The DAO cache is cleared in every case before
     * the base class's destroy runs.
     */
    protected void doOnDestroy(Context context) throws Exception {
        try {
	    if (purger != null) {
	        purger.cancel(true);
	        purger = null;
	    }
	    SingletonOpenHelperManager.getInstance().release();
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        } finally {
	    DaoManager.clearCache();
        }
        super.doOnDestroy(context);
    }

    public final String getDbName() {
        return dbName;
    }

    public final int getDbVersion() {
        return dbVersion;
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    /**
     * Only affects the next doOnCreate, which reads this flag to choose the database name and to
     * skip the purger.
     */
    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
