package com.cyvotia.app543198.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * IPersistables are responsible for themselves when being persisted or restored.
 * Stores will take the responsibility of writing the objects contents to the store while the
 * Objects themselves are responsible for all the objects data.  Therefore, stores don't ever
 * see an object directly and therefore do not know the objects types.
 *
 */
public interface IPersistable {

  /**
   * Prepare the current instance before it is deserialized
   *
   * @param ctx The Application's Context
   */
  public void init(Context ctx);

  /**
   * Deserialize this IPersistable from the given Map
   *
   * @param ctx    The Application's Context
   * @param values The map containing the serialized IPersistable's data keys and values
   */
  public void deserialize(Context ctx, Map<String, String> values);

  /**
   * Serialize this IPersistable's instance variables to a Map<String,String>
   *
   * @param ctx The Application's Context
   * @return a map containing this IPersistable's data
   */
  public Map<String, String> serialize(Context ctx);
}
