/*
 * Loads feeds from the local database through FeedManager, either synchronously or on an
 * AsyncTask. The async path falls back to a remote update when the feed is not stored and the
 * network is up. Only one async load is tracked at a time: starting a new one cancels the last.
 * Results reach the caller's callback twice, once on the worker thread and once on the UI thread.
 */
package com.cyvotia.app543198.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.FeedManager;
import com.cyvotia.app543198.feed.IFeedStore;
import com.cyvotia.app543198.feed.components.Entity;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.provider.FeedProviderResult;
import com.cyvotia.app543198.util.ConnectionUtils;

import java.sql.SQLException;

public class DBFeedStore implements IFeedStore {
	private Context context;
	/**
	 * This is the single outstanding async load. Both cancelLast and waitForGet act only on it.
	 */
	private LoadDBFeedTask task;
	
	public DBFeedStore(Context context) {
		this.context = context;
	}
	
	@Override
	public Feed getFeed(String url) {
		// Any exception is logged through ErrorHandler and the method returns null, so callers
		// cannot tell a failure from a missing feed.
		Feed feed = null;
		try {
			feed = loadFeedFromDB(url, false);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		return feed;
	}

	@Override
	public Feed getFeedShallow(String url) {
		Feed feed = null;
		try {
			feed = loadFeedFromDB(url, true);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		return feed;
	}

	@Override
	public Entity getFeedEntry(String feedUrl, String entryUrl) {
		Entity e = null;
		try {
			e = FeedManager.getInstance().loadEntryByUrl(entryUrl);
		} catch (SQLException ex) {
			ErrorHandler.handleException(ex);
		}
		
		return e;
	}

	@Override
	public void getFeed(String url, ICallback<Feed> callback) {
		if(task != null) cancelLast();
		task = new LoadDBFeedTask(context, callback);
		
		task.execute(url);
	}
	
	/**
	 * A shallow load returns the feed without its entries. A full load attaches the entries from
	 * loadByFeed.
	 */
	private final Feed loadFeedFromDB(String url, boolean isShallow) throws Exception {
		Feed feed = FeedManager.getInstance().loadFeedByUrl(url);
		if(feed != null && !isShallow) {
            feed.setEntries(FeedManager.getInstance().loadByFeed(feed));
		}
		return feed;
	}

	@Override
	public void cancelLast() {
		if(task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * This blocks only while the task is running, so a task that is pending or finished is not
	 * waited on. Exceptions from get, including cancellation, are printed and swallowed.
	 */
	public final void waitForGet() {
		if(task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
			try {
				task.get();
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
		}
	}

	private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
		private ICallback<Feed> callback;
		
		private Feed feed;
		private Exception error;
		private Context context;
		
		public LoadDBFeedTask(Context context, ICallback<Feed> callback) {
			this.callback = callback;
			this.context = context;
		}

		@Override
		protected Integer doInBackground(String... urls) {
			// This status is returned unchanged when the feed is neither stored nor fetched
			// remotely with a result.
			int res = 268435457;
			
			try {
				feed = loadFeedFromDB(urls[0], false);
				if(feed != null) res = 16777216;
				FeedProviderResult result = null;
				 
				if(feed == null) {
					if(ConnectionUtils.isNetworkAvailable(context)) {
                        ICallback<Feed> feedCallBack = null;
                        if(callback !=null)
                            feedCallBack = new ICallback<Feed>(){
                                @Override
                                public void onMessage(String message) {
                                    callback.onMessage(message);
                                }

                                @Override
                                public void onCompleteUI(Feed object, Integer status) {

                                }

                                @Override
                                public void onCompleteImmediate(Feed object, Integer status) {

                                }

                                @Override
                                public void onError(Exception e, Integer status) {
                                    error = e;
                                }
                            };
						// When updateFeed returns a result, its own status replaces res, and
						// onPostExecute checks that status.
						result = FeedManager.getInstance().updateFeed(context, urls[0], feedCallBack);
						if (result != null)
							res = result.getResult();
					} else {
						res = 268439824;
					}
				}
				
				// These calls run on the background thread, before onPostExecute.
				if(callback != null) {
					/* Return either the feed from the database or the feed that was 
					 * just loaded from remote; if neither is available null is passed
					 * to the client */
					if(feed != null) {
						callback.onCompleteImmediate(feed, 16777216);
					} else if(result != null) {
						feed = result.getData();
						if(feed != null) {
							callback.onCompleteImmediate(feed, 16777216);
						} else if (error == null) {
							callback.onCompleteImmediate(null, result.getResult());
						}
					} else {
						callback.onCompleteImmediate(null, res);
					}
				}
			} catch (Exception e) {
				// Storing the exception instead of throwing lets onPostExecute hand it to the
				// callback.
				error = e;
			}
			
			return res;
		}
		
		@Override
		protected void onPostExecute(Integer status) {
			// This runs on the UI thread, and not at all after cancel. Only when the masked status
			// equals 16777216, the value set when a feed was found, does the callback get
			// onCompleteUI. Otherwise onError fires only if an error was recorded.
			if((status & 0x11000000) == 16777216) {
			
				if(callback != null) {
					if(feed != null) {
						callback.onCompleteUI(feed, 16777216);
					} else {
						callback.onCompleteUI(null, 268435457);
					}
				}
			} else if(error != null && callback != null) {
				callback.onError(error, status);
			}
		}
		
	}

}
