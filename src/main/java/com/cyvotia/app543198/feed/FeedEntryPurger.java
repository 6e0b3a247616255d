/*
 * Permanently removes entries already marked deleted, keeping a given number of them. The marked
 * urls are read through a raw cursor on the readable database. The urls beyond the kept count are
 * collected, then each one's FeedEntity links and its Entity row are deleted in one transaction.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.FeedEntity;
import com.cyvotia.app543198.orm.IEntity;
import com.cyvotia.app543198.orm.SingletonOpenHelperManager;
import com.cyvotia.app543198.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public final class FeedEntryPurger {

	private OrmLiteSqliteOpenHelper helper;
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	private TransactionManager tx;

	public FeedEntryPurger(Context context) throws SQLException {
		this.helper = SingletonOpenHelperManager.getInstance().getHelper(
				context);
		this.entityDao = helper.getDao(Entity.class);
		this.feedEntityDao = helper.getDao(FeedEntity.class);

		this.tx = new TransactionManager(helper.getConnectionSource());

	}

	/**
	 * purgeBeyond is how many marked entries survive, and the method returns how many Entity rows
	 * were removed. Which rows fall in the kept part follows the cursor's row order, since the
	 * query sets no ordering.
	 */
	public final int purge(final int purgeBeyond) throws SQLException {
		Cursor cursor = null;
		Set<String> entries = null;
		try {
			String sql = "SELECT E.url FROM Entity E where E.status=?";
			SQLiteDatabase db = helper.getReadableDatabase();
			cursor = db.rawQuery(sql, new String[] { String.valueOf(IEntity.STATUS_DELETED) });
			// If there are fewer marked rows than purgeBeyond, nothing is collected and 0 is
			// returned.
			if (cursor.getCount() >= purgeBeyond) {
				// move to the first record beyond those we keep
				int count = -1;
				// Here the cursor steps onto row purgeBeyond. For example, with 5 marked rows and
				// purgeBeyond 2 it stops on row 2, and rows 2 to 4 are purged. With exactly 2 rows
				// it runs past the end and nothing is collected.
				while (count < purgeBeyond && cursor.moveToNext()) {
					count++;
				}

				if (!cursor.isAfterLast()) {
					entries = new HashSet<String>();
					do {
						entries.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		int count = 0;
		if (entries != null && entries.size() > 0) {
			final Set<String> fentries = entries;
			Callable<Integer> delete = new Callable<Integer>() {

				@Override
				public Integer call() throws Exception {
					int count = 0;
					for (String s : fentries) {
						LogSystem.getLogger().info("FeedEntryPurger purging entry " + s);
						// remove reference to entry under feed
						PreparedDelete<FeedEntity> deleteFeedEntity = (PreparedDelete<FeedEntity>) feedEntityDao
								.deleteBuilder().where().eq("entity_id", s)
								.prepare();
						// The link rows go first, then the entry itself. Only removed Entity rows
						// add to count.
						feedEntityDao.delete(deleteFeedEntity);
						// remove the entry itself
						PreparedDelete<Entity> deleteEntity = (PreparedDelete<Entity>) entityDao
								.deleteBuilder().where().eq("url", s).prepare();
						count += entityDao.delete(deleteEntity);
					}
					return count;
				}
			};
			// An SQLException here rolls back every delete and propagates to the caller.
			count = tx.callInTransaction(delete);
		}

		return count;
	}
}
