/*
 * Background task that purges stored feed entries down to the max.entries property, with 100 as
 * the fallback, using the first Context passed to execute; SQLException is reported, not rethrown.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void> {
    @Override
    protected Void doInBackground(Context... args) {
        try {
            FeedEntryPurger purger = new FeedEntryPurger(args[0]);
            int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
            purger.purge(max);
        } catch (SQLException e) {
            ErrorHandler.handleException(e);
        }
        return null;
    }
}
