/*
 * A process-wide singleton that drives feed loading for activities and syncs downloaded feeds into
 * the database. loadFeed and loadAlbum switch the slider to a loading state and ask the feed store
 * for a feed, with a FeedLoadCallBack that receives the result. getAndMerge, reached synchronously
 * through updateFeed or on a background AsyncTask through updateFeedAsync, downloads a feed
 * through the feed system's provider. It then saves a new Feed, merges entries with
 * FeedEntryMerger and reloads the stored, non-deleted entries. The query helpers read Feed and
 * Entity rows through the ORM system's helper.
 */
package com.cyvotia.app543198.feed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.activity.BaseActivity;
import com.cyvotia.app543198.cache.Result;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.callback.FeedLoadCallBack;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.components.FeedEntity;
import com.cyvotia.app543198.feed.provider.FeedProviderResult;
import com.cyvotia.app543198.message.Messages;
import com.cyvotia.app543198.orm.IEntity;
import com.cyvotia.app543198.provider.SimpleUrlProvidable;
import com.cyvotia.app543198.section.SectionAdapter;
import com.cyvotia.app543198.systems.LogSystem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The FeedManager is a helper class for feed loading and syncing
 * 
 */

public final class FeedManager {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final FeedManager instance = new FeedManager();

	/**
	 * Callback of the feed load in progress from loadFeed. Only loadFeed sets it, and a newer load
	 * replaces it.
	 */
	private FeedLoadCallBack currentCallback;

	public static final FeedManager getInstance() {
		return instance;
	}

	/**
	 * Runs getAndMerge off the UI thread, keeping the provider result so onPostExecute can pass
	 * its result code along.
	 */
	private final class FeedUpdateTask extends AsyncTask<String, Void, Feed> {

		private ICallback<Feed> callback;
		private Context context;
		private FeedProviderResult providerResult;

		public FeedUpdateTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected Feed doInBackground(String... params) {
			providerResult =  getAndMerge(context, params[0], callback);
			return providerResult.getData();
		}

		@Override
		protected void onPostExecute(Feed result) {
			if (callback != null) {
				// Runs on the UI thread. providerResult is set by doInBackground, and getAndMerge
				// always returns a non-null result.
				callback.onCompleteUI(result, providerResult.getResult());
			}
		}

	}

	/**
	 * 
	 * Loads a feed within the current activity
	 * 
	 * @param activity
	 *            Activity to use
	 * @param feedURL
	 *            Feed to load
	 * @param title
	 * @return FeedLoadCallBack
	 */
	public final FeedLoadCallBack loadFeed(BaseActivity activity,
			String feedURL, String title, boolean feedWasClickedInSection) {
		LogSystem.getLogger().info("Loading feed [" + feedURL + "]");
		// change loading views to loading icon
		TextView tv = (TextView) activity.findViewById(R.id.slider_text);
		tv.setText("Loading...");

		View imgRefresh = activity.findViewById(R.id.slider_refresh);
		View pb = activity
				.findViewById(R.id.slider_progress);
		pb.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.GONE);

		// if we have a callback, we are currently loading a feed
		// unregister the old callback and let the new overwrite anyone
		// who wishes to respond.
		if (currentCallback != null) {
			
			// The previous callback is cancelled and the store's last request dropped, so only the
			// newest load reports back.
			currentCallback.cancel();
			
			SystemManager.getInstance().getFeedSystem().getFeedStore().cancelLast();
		}

		// show loading indicator
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);

		// setup new callback
		currentCallback = new FeedLoadCallBack(activity, feedURL, title, R.id.feedview,
				R.id.slider, Messages.FEED_LOADED, Messages.FEED_ERROR, feedWasClickedInSection);

		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedURL,
				currentCallback);

		return currentCallback;
	}

	/**
	 * Loads an album within the current activity
	 * 
	 * @param activity
	 *            to load within
	 * @param feedURL
	 *            feed to load
	 * @param title
	 */
	public final void loadAlbum(BaseActivity activity, String feedURL,
			String title, boolean feedWasClickedInSection) {
		// Unlike loadFeed, this does not track or cancel an earlier load, and it does not toggle
		// the progress and refresh views.
		LogSystem.getLogger().info("Loading album [" + feedURL + "]");
		TextView tv = (TextView) activity.findViewById(R.id.slider_text);
		tv.setText("Loading...");

		// show loading indicator
		SystemManager.getInstance().getViewSystem().showView(R.id.loaderview);

		FeedLoadCallBack callback = new FeedLoadCallBack(activity, feedURL, title, R.id.albumview,
				R.id.slider, Messages.ALBUM_LOADED,
				Messages.FEED_ERROR, feedWasClickedInSection);
		
		SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(feedURL,
				callback);

	}
	
	
	public final Feed loadFeedByUrl(String feedUrl) throws SQLException {
		Dao<Feed, String> dao = this.getFeedDao();
		// Returns the first feed whose url matches, or null if there is none.
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", feedUrl).prepare());
	}
	
	public final Entity loadEntryByUrl(String entryUrl) throws SQLException {
		Dao<Entity, String> dao = this.getFeedEntryDao();
		return dao.queryForFirst(dao.queryBuilder().where().eq("url", entryUrl).prepare());
	}
	
	public final Dao<Feed, String> getFeedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Feed.class);
	}
	
	public final Dao<Entity, String> getFeedEntryDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		return helper.getDao(Entity.class);
	}
	
	public final List<Entity> loadByFeed(Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
		Dao<Entity, String> entityDao = helper.getDao(Entity.class);
		Dao<FeedEntity, Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		QueryBuilder<FeedEntity, Integer> feQB = feedEntityDao.queryBuilder();
		feQB.selectColumns("entity_id");
		// The subquery selects the entity urls linked to this feed.
		feQB.where().eq("feed_id", feed.getId());
		QueryBuilder<Entity, String> eQB = entityDao.queryBuilder();
		// skip entries marked as deleted
		eQB.where().in("url", feQB).and().ne("status", IEntity.STATUS_DELETED);
		// order by
		eQB.orderBy("pubdate", false);
		// Newest pubdate comes first. Entries with the same pubdate are ordered by creation time,
		// oldest first.
		eQB.orderBy("dateCreated", true);
		return entityDao.query(eQB.prepare());
	}
	
	public final Map<String, Entity> loadAsMap(Feed feed) throws SQLException {
		Map<String, Entity> map = null;
		List<Entity> list = this.loadByFeed(feed);
		if (list != null) {
			map = new TreeMap<String, Entity>();
			for (Entity e : list) {
				// Entries are keyed by url in sorted order, and a repeated url keeps the later
				// entry.
				map.put(e.getUrl(), e);
			}
		}
		
		return map;
	}
	
	public final void updateFeedAsync(Context context, String feedURL, ICallback<Feed> callback) {
		FeedUpdateTask task = new FeedUpdateTask(context, callback);
		// The url is passed as params[0] to doInBackground, and the callback's UI method runs in
		// onPostExecute.
		task.execute(new String[] { feedURL});
	}
	
	public final FeedProviderResult updateFeed(Context context, String feedURL, ICallback<Feed> callback) {
		// Runs on the calling thread, so it blocks until download and merge finish.
		return getAndMerge(context, feedURL, callback);
	}
	
	private final FeedProviderResult getAndMerge(Context context, String feedURL, ICallback<Feed> callback) {
		Feed remote = null;
		Feed existing = null;
		FeedProviderResult result = null;
		try {
			existing = this.loadFeedByUrl(feedURL);
			SimpleUrlProvidable p = new SimpleUrlProvidable(feedURL);
			result = SystemManager.getInstance().getFeedSystem().getProvider().getData(context, p, callback);
			// Continues only when, of the two bits masked by 0x11000000, the low one is set and
			// the high one is clear. Any other code goes to onError.
			if ((result.getResult() & 0x11000000) == 0x01000000) {
				if (callback != null)
					callback.onMessage("Saving...");
				
				remote = result.getData();
				
				if (remote != null) {
					if (existing == null) {
						// For a feed not yet stored, the downloaded Feed itself is saved and
						// becomes the merge target.
						existing = remote;
						OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getORMSystem().getHelper();
						Dao<Feed, String> dao = helper.getDao(Feed.class);
						dao.create(existing);
					}
					
					List<Entity> entries = remote.getEntries();
					FeedEntryMerger merger = new FeedEntryMerger(context, existing);
					merger.merge(entries, callback);
				}
					
				if (existing != null) {
					// Entries are reloaded from the database rather than taken from the download,
					// so marked-deleted entries are left out and the order follows loadByFeed.
					existing.setEntries(this.loadByFeed(existing));
					//Last updated
					existing.setLastUpdated(new Date());
					this.getFeedDao().update(existing);
				}
				if (callback != null) {
					callback.onCompleteImmediate(existing, result.getResult());
				}
			} else {
				if (callback != null) {
					callback.onError(new Exception("Feed download failed with result [" + Result.decode(result.getResult()) + "]"),
							 result.getResult());
				}
			}
			
		} catch (SQLException e) {
			ErrorHandler.handleException(e);
			if (callback != null) {
				// An SQLException, including one from loadFeedByUrl before any download, reports
				// the fixed code 268439569 and also stores it in the result when one exists.
				callback.onError(e, 268439569);
			}
			if (result != null) {
				result.setResult(268439569);
			}
		}
		
		if (result != null) {
			// On success the returned data is the stored feed, not the downloaded copy. With no
			// result at all, a new one carrying 268435457 is returned.
			result.setData(existing);
		} else {
			result = new FeedProviderResult();
			result.setResult(268435457);
		}
		
		return result;
	}

	public final void loadSections(BaseActivity activity,
			AdapterView.OnItemClickListener clickListener) {

		ListView sections = (ListView) activity.findViewById(R.id.section_list);

		SectionAdapter adapter = new SectionAdapter(activity);
		// Each call installs a fresh SectionAdapter and the given click listener on the section
		// list.
		sections.setAdapter(adapter);

		sections.setOnItemClickListener(clickListener);
	}
}
