/*
 * Holds one cached feed, which is loaded either by parsing its local file or by asking the owning
 * FeedCache's provider. Each load path stores the parsed Feed in a field and returns a result
 * code. The ref keeps no bytes itself: save reports success without writing, and removal drops the
 * parsed feed so isDataLoaded turns false. setCache must run before either load, because both
 * loads reach the provider through the cache.
 */
package com.cyvotia.app543198.feed.cache;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.cache.remote.RemoteCachePersistable;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.feed.IFeedRef;
import com.cyvotia.app543198.feed.components.Feed;
import com.cyvotia.app543198.feed.provider.FeedProviderResult;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * A Cacheable RSS or Atom feed.
 */
public class CacheFeedRef extends RemoteCachePersistable implements IFeedRef {
    /**
     * Owning cache, set by FeedCache.put or the factory; both load methods dereference it without
     * a null check.
     */
    private FeedCache cache;
    private Feed feed;
    /**
     * Backs the section accessors; nothing else here reads it.
     */
    private String title;

    @Override
    public Feed getFeed() {
        return feed;
    }

    @Override
    public boolean isDataLoaded(Context ctx) {
        // Only the presence of the parsed feed counts, so a feed flagged as too old, or one parsed
        // with no entries, still reports as loaded.
        return feed != null;
    }

    @Override
    public boolean onRemove(Context ctx, boolean isAppShutdown) {
        // Dropping the feed first makes isDataLoaded false for any later check on this ref.
        feed = null;
        return super.onRemove(ctx, isAppShutdown);
    }

    @Override
    public boolean save(Context ctx) throws Exception {
        //When we get the save callback, the feed is already saved - This is just a pointer to a file
        return true;
    }

    // Result codes are combined event bit flags.
    @Override
    protected <T> int loadFromLocalStore(Context ctx,
			ICallback<T> cb) {
        // Starting code, kept only when the file parses to a feed with entries that is not older
        // than the configured maximum life.
        int retVal = 16777233;
        File localFile = getFile(ctx);
        LogSystem.getLogger().debug("Loading feed from [" + localFile.getAbsolutePath() + "]");
        if (localFile.exists()) {
            InputStream fin = null;
            try {
                fin = new FileInputStream(localFile);
                // The field is assigned before validation, so it holds whatever the reader
                // returned even when that result is then rejected as empty.
                feed = cache.getFeedProvider().getReader().read(url, fin);
                if (feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
                    retVal = 268435457;
                } else {
                    // A max life of zero or below, including the default -1, turns the age check
                    // off. Example: a max life of 3600000 ms and a file last modified 7200000 ms
                    // ago give age > max life, so the code becomes 256 while the parsed feed stays
                    // in the field.
                    long maxLife = SystemManager.getInstance().getConfigSystem().getSysConfig().getLongProperty("feed.max.life", -1);
                    if (maxLife > 0) {
                        long lastMod = localFile.lastModified();
                        long age = System.currentTimeMillis() - lastMod;
                        if (age > maxLife) {
                            // Stored feed is too old
                            retVal = 256;
                        }
                    }
                }
            } catch (FileNotFoundException x) {
            	// Same code as a missing file or an empty feed.
            	retVal = 268435457;
                ErrorHandler.handleException(x);
            } catch (SAXException x) {
            	retVal = 268435729;
                ErrorHandler.handleException(x);
            } catch (DOMException x) {
            	retVal = 268435729;
                ErrorHandler.handleException(x);
            } catch (ParserConfigurationException x) {
            	retVal = 268439569;
                ErrorHandler.handleException(x);
            } catch (IOException x) {
            	retVal = 268435473;
                ErrorHandler.handleException(x);
            } catch (Exception x) {
            	// Catch-all placed after the specific parser and IO cases; those must come first
            	// or they would never be reached.
            	retVal = 268435712;
                ErrorHandler.handleException(x);
            } finally {

                // Closing runs on every path once the stream was opened; a close failure is
                // reported but leaves the result code unchanged.
                try {
                    if (fin != null) {
                        fin.close();
                    }
                } catch (IOException x) {
                    ErrorHandler.handleException(x);
                }
            }
        } else {
            LogSystem.getLogger().debug("File [" + localFile.getAbsolutePath() + "] does not exist");
            retVal = 268435457;
        }
        return retVal;
       
    }

    @Override
    protected <T> int loadFromProvider(Context ctx, ICallback<T> cb) {
        int retVal;
        if (cache.getFeedProvider() != null) {
            // The provider receives this ref and the caller's callback and yields a code and
            // possibly a feed.
            FeedProviderResult result = cache.getFeedProvider().getData(ctx, this, cb);
            retVal = result.getResult();
            // The provider's own code survives only when it returns no feed; a returned feed
            // replaces that code with one chosen by whether the feed has any entries.
            if (result.getData() != null) {
                feed = result.getData();
                if (feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    retVal = 16777217;
                } else  {
                    retVal = 268435729;
                }
            }
            
            
        } else {
        	// Separate code for a cache with no provider set.
        	retVal = 268435713;
        }
        return retVal;
    }

    public final FeedCache getCache() {
        return cache;
    }

    final protected void setCache(FeedCache cache) {
        this.cache = cache;
    }

    @Override
    final public String getSection() {
        return title;
    }

    @Override
    final public void setSection(String title) {
        this.title = title;
    }

}
