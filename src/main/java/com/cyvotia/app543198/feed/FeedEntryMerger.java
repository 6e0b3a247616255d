/*
 * Keeps one feed's stored entries in step with freshly downloaded ones by supplying the lookups
 * and batch writes that the inherited EntityMerger.merge drives, as FeedManager calls it. Entries
 * are keyed by their url. getAllIdentifiers and getMatchingIdentifiers report which urls already
 * exist, and create, update and delete write the changes. Each batch runs in one transaction on
 * the shared ORMLite helper. Deletion only marks entries with a status, leaving the rows for
 * FeedEntryPurger.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.components.FeedEntity;
import com.cyvotia.app543198.orm.EntityMerger;
import com.cyvotia.app543198.orm.IEntity;
import com.cyvotia.app543198.orm.SingletonOpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

public class FeedEntryMerger extends EntityMerger<Entity, String> {

	private static final String[] EMPTY_ARGS = new String[0];
	private OrmLiteSqliteOpenHelper helper;
	private Dao<Entity, String> entityDao;
	private Dao<FeedEntity, String> feedEntityDao;
	private TransactionManager tx;
	/**
	 * Feed that create links each new entry to, and whose linked urls getAllIdentifiers returns;
	 * it is set once in the constructor.
	 */
	private Feed feed;

	public FeedEntryMerger(Context context, Feed feed) throws SQLException {
		this.helper = SingletonOpenHelperManager.getInstance().getHelper(
				context);
		this.entityDao = helper.getDao(Entity.class);
		this.feedEntityDao = helper.getDao(FeedEntity.class);
		this.feed = feed;

		// update, create and the batch delete each run their whole loop through callInTransaction
		// on this manager, so an SQLException rolls back the batch and the method returns 0.
		this.tx = new TransactionManager(helper.getConnectionSource());
	}

	@Override
	public Collection<String> getAllIdentifiers() {
		// The join through FeedEntity limits results to urls linked to this feed, and the TreeSet
		// sorts them and drops duplicates. If the query fails, null is returned; if reading rows
		// fails, the partly filled set is returned.
		String sql = "SELECT E.url FROM Entity E "
				+ "INNER JOIN FeedEntity FE ON FE.entity_id = E.url "
				+ "INNER JOIN Feed F ON F.id = FE.feed_id " + "WHERE F.id=?";
		GenericRawResults<String[]> result = null;
		Set<String> ids = null;
		try {
			result = this.entityDao.queryRaw(sql, String.valueOf(feed.getId()));
			ids = new TreeSet<String>();
			for (String[] fields : result.getResults()) {
				ids.add(fields[0]);
			}
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		} finally {
			if (result != null) {
				try {
					result.close();
				} catch (SQLException e) {
					ErrorHandler.handleException(e);
				}
			}
		}

		return ids;
	}

	@Override
	public Collection<String> getMatchingIdentifiers(
			final Collection<Entity> entities) {
		Set<String> ids = null;
		// Null or empty input returns null rather than an empty set, and no query runs.
		if (entities != null && entities.size() > 0) {
			GenericRawResults<String[]> result = null;
			try {
				StringBuilder sb = new StringBuilder();
				sb.append("SELECT E.url FROM Entity E ");
				sb.append("WHERE E.url IN (");
				int count = 0;
				for (Entity e : entities) {
					if (count > 0) {
						sb.append(",");
					}
					// quotes are doubled so the url stays a single SQL literal
					sb.append("'").append(String.valueOf(e.getUrl()).replace("'", "''")).append("'");
					count++;
				}
				sb.append(")");
				// The urls are inlined as literals, so no bind arguments are passed.
				result = this.entityDao.queryRaw(sb.toString(), EMPTY_ARGS);
				ids = new TreeSet<String>();
				for (String[] fields : result.getResults()) {
					ids.add(fields[0]);
				}
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			} finally {
				if (result != null) {
					try {
						result.close();
					} catch (SQLException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}

		return ids;
	}

	@Override
	public int update(final Collection<Entity> entities) {
		int count = 0;
		if (entities != null) {
			try {
				Callable<Integer> update = new Callable<Integer>() {

					@Override
					public Integer call() throws Exception {
						int count = 0;

						Calendar c = Calendar.getInstance();
						for (Entity e : entities) {
							// Each entity gets a time one second after the previous one, starting
							// one second after now, so three entities get now+1s, now+2s and
							// now+3s and dateModified follows the collection's order.
							c.add(Calendar.SECOND, 1);
							e.setDateModified(c.getTime());
							if (entityDao.update(e) == 1) {
								count++;
							}
						}

						return count;
					}
				};
				count = tx.callInTransaction(update);
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
		}

		return count;
	}

	@Override
	public int create(final Collection<Entity> entities) {
		int count = 0;
		if (entities != null) {
			try {
				Callable<Integer> create = new Callable<Integer>() {

					@Override
					public Integer call() throws Exception {
						int count = 0;
						Calendar c = Calendar.getInstance();
						for (Entity e : entities) {
							c.add(Calendar.SECOND, 1);
							e.setDateCreated(c.getTime());
							// Both the entity row and its FeedEntity link are inserted. The entity
							// counts only if each insert reports exactly one row.
							boolean entityCreated = entityDao.create(e) == 1;
							FeedEntity fe = new FeedEntity();
							fe.setFeed(feed);
							fe.setEntity(e);
							boolean created = feedEntityDao.create(fe) == 1;
							created &= entityCreated;

							if (created) {
								count++;
							}
						}

						return count;
					}
				};
				count = tx.callInTransaction(create);
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
		}

		return count;
	}

	@Override
	public int delete(final Collection<String> ids) {
		int count = 0;
		if (ids != null) {
			try {
				Callable<Integer> delete = new Callable<Integer>() {

					@Override
					public Integer call() throws Exception {
						int count = 0;
						for (String s : ids) {
							boolean result = false;
							// An id with no stored entity is skipped and not counted.
							Entity e = entityDao.queryForId(s);
							if (e != null) {
								// mark as deleted, will be purged later
								e.setStatus(IEntity.STATUS_DELETED);
								e.setDateModified(new Date());
								result = entityDao.update(e) == 1;
							}

							if (result) {
								count++;
							}
						}

						return count;
					}
				};
				count = tx.callInTransaction(delete);
			} catch (SQLException e) {
				ErrorHandler.handleException(e);
			}
		}

		return count;
	}

	@Override
	public boolean delete(String id) {
		boolean result = false;
		try {
			// Same marking as the batch delete, but with no transaction. It returns false for an
			// unknown id, a failed update or an SQLException.
			Entity e = entityDao.queryForId(id);
			if (e != null) {
				// mark as deleted, will be purged later
				e.setStatus(IEntity.STATUS_DELETED);
				e.setDateModified(new Date());
				result = entityDao.update(e) == 1;
			}
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
		}

		return result;
	}

}
