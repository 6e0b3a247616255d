/*
 * Opens the app's SQLite database through OrmLite and builds or upgrades it by running bundled SQL
 * scripts. On first creation, onCreate runs the create script and then calls onUpgrade. onUpgrade
 * runs the update script whenever the version rises. Script failures are passed to ErrorHandler
 * rather than thrown, so opening continues after a failed script.
 */
package com.cyvotia.app543198.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app543198.error.DBException;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.sql.SqlLiteRunner;
import com.cyvotia.app543198.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class CyvoTiaOrmLiteSqliteOpenHelper extends OrmLiteSqliteOpenHelper {
	private String databaseName;
	/**
	 * These script names are given to SqlLiteRunner, which loads them through the stored context
	 * when executed.
	 */
	private static final String SCRIPT_CREATE_NAME = "db_create.xml";
	private static final String SCRIPT_UPDATE_NAME = "db_update.xml";
	
	private Context context;
	
	public CyvoTiaOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
		
		// The context is kept because each script run needs it in runner.execute.
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource source) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqlLiteRunner runner = new SqlLiteRunner(database, SCRIPT_CREATE_NAME);
		try {
			runner.execute(context);
		} catch (DBException e) {
			ErrorHandler.handleException(e);
		}
		// Passing 0 and 1 makes newVersion exceed oldVersion, so a fresh database also gets the
		// update script on top of the create script.
		onUpgrade(database, source, 0, 1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource source, int oldVersion, int newVersion) {
		LogSystem.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// The same update script runs for any upward change, whether from version 1 to 2 or from 1
		// to 5. Equal or lower versions run nothing.
		if (newVersion > oldVersion) {
			SqlLiteRunner runner = new SqlLiteRunner(database, SCRIPT_UPDATE_NAME);
			try {
				runner.execute(context);
			} catch (DBException e) {
				ErrorHandler.handleException(e);
			}
		}
	}

}
