/*
 * Holds one AndroidLogger set to debug level, and gives static access to it by looking up this
 * system in SystemManager under the LOG_SYSTEM key.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.log.AndroidLogger;
import com.cyvotia.app543198.log.Logger;

public class LogSystem extends BaseSystem {
    private AndroidLogger logger = new AndroidLogger();
    
    protected boolean doOnCreate(Context context) throws Exception {
        if (this.logger != null) {
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
        
        return true;
    }
    
    /**
     * Reads the logger through the registered instance, so it only works once SystemManager holds
     * a LogSystem under LOG_SYSTEM.
     */
    public static final Logger getLogger() {
        return ((LogSystem)SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
    }
}
