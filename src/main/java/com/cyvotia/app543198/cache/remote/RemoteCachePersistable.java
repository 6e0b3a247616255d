package com.cyvotia.app543198.cache.remote;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.cache.async.IAsyncCacheable;
import com.cyvotia.app543198.cache.store.AndroidCachePersistable;
import com.cyvotia.app543198.event.ICallback;
import com.cyvotia.app543198.provider.IProvidable;
import com.cyvotia.app543198.systems.ConnectionSystem;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class acts as an Element for a Cache that can download files from remote locations and store
 * them in one or more disk caches.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {

  protected String url;
  protected int lastResult;
  protected int attempts;
  protected long lastTimeLoadedFromProvider;

  /**
   * Create a new RemoteCachePersistable that has not been loaded yet
   */
  public RemoteCachePersistable() {
    // Starts in a not-yet-loaded state; the result code is an opaque sentinel and -1 means the
    // element has never come from the provider.
    this.lastResult = 17895697;
    this.attempts = 0;
    this.lastTimeLoadedFromProvider = -1;
  }


  /**
   * Get this CachePersistable's url
   *
   * @return The url used by this Downloadable
   */
  public String getUrl() {
    return url;
  }

  /**
   * Set this CachePersistable's url
   *
   * @param value The url used by this Downloadable
   */
  public void setUrl(String value) {
    url = value;
  }

  public int getLastResult() {
    return lastResult;
  }

  public void setLastResult(int result) {
    lastResult = result;
  }

  /**
   * Fetch the filename that this RemoteCachePersistable should be put in
   *
   * @return this RemoteCachePersistable's md5 hashed url
   */
  @Override
  public String getFileName() {
    // The file name is derived only from the url, so two elements with the same url share one file
    // on disk.
    return HashUtils.getMd5Hash(url);
  }

  @Override
  public void deserialize(Context context, Map<String, String> map) {
    // Throws NumberFormatException if "result" or "lastTimeLoadedFromProvider" is missing from the
    // map, since parsing a null string fails.
    lastResult = Integer.parseInt(map.get("result"));
    lastTimeLoadedFromProvider = Long.parseLong(map.get("lastTimeLoadedFromProvider"));
    url = map.get("url");
  }

  @Override
  public Map<String, String> serialize(Context context) {
    // Keys here must match the ones read back in deserialize().
    Map<String, String> elements = new HashMap<String, String>();
    elements.put("result", String.valueOf(lastResult));
    elements.put("url", url);
    elements.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
    return elements;
  }

  /**
   * Load this element from the local store, falling back to the provider when the local copy is
   * missing or has expired
   *
   * @param ctx    The application's context
   * @param status The ICallback for this asynchronous request
   * @return The result code of the load
   */
  public <T> int loadData(Context ctx, ICallback<T> status) {
    int result = loadFromLocalStore(ctx, status);
    // The masked bits classify the local result; this branch goes to the provider only when the
    // local load reports the class tested here.
    if ((result & 0x11000000) == 268435456) {
      result = doProviderLoad(ctx, status);
      // The load time is recorded only when the provider result falls in the class tested here, so
      // failed provider loads leave it unchanged.
      if ((result & 0x11000000) == 16777216) {
        lastTimeLoadedFromProvider = System.currentTimeMillis();
      }
    }
    else if( result == 256 ){
      //attempt to update from the provider
      LogSystem.getLogger().info(url+" has expired, force load from provider...");
      // An expired local copy is kept as the result unless the provider load falls in the accepted
      // class, so an offline refresh still returns the stale data.
      int newResult = doProviderLoad(ctx, status);
      if((newResult & 0x11000000) == 16777216) {
        lastTimeLoadedFromProvider = System.currentTimeMillis();
        result = newResult;
      }
    }
    return result;
  }

  // only hits the provider while connected, otherwise reports an error result
  private <T> int doProviderLoad(Context ctx, ICallback<T> status){
    // Without a connection the provider is never called and a fixed result code is returned
    // instead.
    if (SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED)) {
      return loadFromProvider(ctx, status);
    }
    return 268439824;
  }

  /**
   * Subclasses return a result code whose masked bits loadData() inspects.
   */
  protected abstract <T> int loadFromLocalStore(Context ctx, ICallback<T> status);

  protected abstract <T> int loadFromProvider(Context ctx, ICallback<T> status);

  /**
   * Nothing is restored here; always succeeds
   */
  @Override
  public boolean restore(Context ctx) throws Exception {
    return true;
  }

  /**
   * Get this RemoteCachePersistable's key <p/> we use the url
   *
   * @return This Cacheable's key
   */
  public String getKey() {
    // The key is the raw url, while the file name is its md5 hash.
    return url;
  }

  /**
   * This is the number of times this Element has been attempted to be downloaded
   */
  public final int getAttempts() {
    return attempts;
  }

  /**
   * Increment the number of times this Element has been attempted to be downloaded
   */
  public final void incrementAttempts() {
    // Only changed through this method; nothing in this class resets it.
    attempts++;
  }

  public final long getLastTimeLoadedFromProvider() {
    return lastTimeLoadedFromProvider;
  }
}
