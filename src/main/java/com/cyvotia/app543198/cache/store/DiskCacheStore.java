package com.cyvotia.app543198.cache.store;

import android.content.Context;

import com.cyvotia.app543198.cache.ICacheable;
import com.cyvotia.app543198.cache.TTLCache;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class is used to persist a TTLCache to a disk.  The disk file of the cache can be compressed
 * in order to save space or for other optimizations.
 *
 * @param <K> The cache's key type
 * @param <T> The cache's element type
 * @param <C> The TTLCache type
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>>
  implements ICacheStore<K, T, C>
{
  /**
   * Defaults to gzip; restore() must use the same setting the file was saved with, or the read
   * fails and the file is purged.
   */
  private boolean compressed =true;

  //delimiters to allow storing a Map<String,String> of element data
  private final String classDelimiter = "|";
  /**
   * Keys and values are Base64 encoded, so these delimiters can only appear as separators.
   */
  private final String valueDelimiter = ":";
  private final String valuePairDelimiter = ",";

  //the name of the store file
  private String filename;

  /**
   * Create a new DiskCacheStore with the given filename
   *
   * @param filename The file that will be stored
   */
  public DiskCacheStore(String filename) {
    this.filename = filename;
  }

  /**
   * Attempt to read the cache from the file system
   *
   * @param ctx   The current context this cache is persisted in
   * @param cache The cache to restore the ICacheable elements to
   * @throws Exception There is a history of data that is corrupted or incompatible persisted back
   *                   to the file system.  This method will throw the underlying exception when it
   *                   reads in a file that the cache cannot handle or when it encounters
   *                   incompatible data during reflection. The cache store file is deleted in
   *                   that case
   */
  public void restore(Context ctx, C cache) throws Exception {
    //start from an empty cache before reading the stored elements
    cache.clear();
    File f = null;
    InputStream in = null;
    boolean corrupted = false;

    f = getCacheFile(ctx);
    // A missing or empty store file leaves the cache cleared with no error.
    if (f != null && f.exists() && f.length() > 0) {
      try {
        in = new FileInputStream(f);
        if (compressed) {
          in = new GZIPInputStream(in);
        }
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader buffer = new BufferedReader(reader);

        String line = buffer.readLine();

          /*
       * Each line represents a serialized element.
       * Format<br>
       * <code>[Base64 encoded full classname of T] | [Base64 encoded key:value pairs from
       * T.serialize, comma separated] </code>
       */
        Map<String, String> data = new HashMap<String, String>();
        String[] toSplit;
        // Reading stops at the first blank line, so anything after it is ignored.
        while (line != null && line.trim().length() > 0) {
          data.clear();
          toSplit = line.split("\\" + classDelimiter);
          // Rebuilds the element by class name, so T needs a public no-argument constructor.
          T object = (T) (Class.forName(new String(Base64.decode(toSplit[0]))).newInstance());
          object.init(ctx);

          // An element with no serialized pairs (nothing after the "|") is still put into the
          // cache, just without deserialize() being called.
          String[] objectSplit = toSplit.length > 1 ? toSplit[1].split("\\" + valuePairDelimiter) : new String[0];
          if (objectSplit.length > 0) {
            for (int i = 0; i < objectSplit.length; i++) {
              // The limit keeps an empty value part, so an empty or null value reads back as "".
              String[] split = objectSplit[i].split("\\" + valueDelimiter, -1);
              // A pair with no colon throws an index exception, which counts as corruption.
              data.put(new String(Base64.decode(split[0])), new String(Base64.decode(split[1])));
            }
            object.deserialize(ctx, data);
          }
          // Elements with equal keys overwrite earlier lines.
          cache.put(object.getKey(), object);
          line = buffer.readLine();
        }
      }
      catch (Exception e) {
        // Any failure deletes the whole store file after the stream is closed, then rethrows.
        corrupted = true;
        throw e;
      }
      finally {
        if (in != null) {
          in.close();
        }
        if (corrupted) {
          LogSystem.getLogger().warn("Possible cache file corruption, purging cache");
          f.delete();
        }
      }
    }
  }

  /**
   * Serialize the DiskCacheable objects in the DiskCache to the file system
   *
   * @param ctx   The current context this cache is persisted in
   * @param cache The cache to persist
   * @throws Exception should this method fail, a number of issues can occur: (A) the cache file
   *                   could be corrupted such that restore cannot read it back, (B) the file could
   *                   exist as this->getFilename()_tmp the next time this method or restore is
   *                   invoked.  In particular, the next time restore() is invoked it will probably
   *                   throw an exception and cannot be expected to handle any side effect
   */
  public synchronized void save(Context ctx, C cache) throws Exception {
    //get the cache's values and storage path and temp file path for the _tmp file
    Set<K> keys = cache.keySet();
    String storePath = getStorePath(ctx).getAbsolutePath();
    String filePath = storePath + System.getProperty("file.separator") + filename;
    // The previous store may be moved to this path while the new file is written.
    String tempPath = filePath + "_tmp";
    File temp = null;
    File f = null;

    OutputStream out = null;

    try {
      f = new File(filePath);

      //handle an existing file by moving it to a temp file and then deleting the temp file
      if (f.exists()) {
        temp = new File(tempPath);


        if (temp.exists()) {
          if (!temp.delete()) {
            throw new IOException("Could not delete temp file [" + tempPath + "]");
          }
        }
        if (!f.renameTo(temp)) {
          throw new IOException(
            "Could not rename store file [" + filePath + "] to temp file [" + tempPath + "]");
        }
      }

      out = new FileOutputStream(f);
      if (compressed) {
        out = new GZIPOutputStream(out);
      }

      StringBuilder buffer = new StringBuilder();
      Map<String, String> serialized;
      Set<String> serializedKeys;
      T value;

      // Keys whose value is null or not IPersistable write nothing, so they are dropped from the
      // file.
      for (K key : keys) {
        value = cache.get(key);
        if (value != null && value instanceof IPersistable) {
          serialized = value.serialize(ctx);
          serializedKeys = serialized.keySet();

          //serialize the class name of the T. We need to store this value in the file because
          //using reflection in restore()
          buffer.append(Base64.encodeBytes(value.getClass().getName().getBytes()));
          buffer.append(classDelimiter);

          //write to the disk cache in the given byte stream.  We write a Map<String,String> so
          //first write out a comma delimited string of our serialized keys
          int i = 0;
          // Example: map {a=1,b=2} becomes Base64(a):Base64(1),Base64(b):Base64(2) after the class
          // name and "|".
          for (String serializedKey : serializedKeys) {
            if (i > 0) {
              buffer.append(valuePairDelimiter);
            }
            String serializedValue = serialized.get(serializedKey);
            buffer.append(Base64.encodeBytes(serializedKey.getBytes()));
            buffer.append(valueDelimiter);
            // A null value writes an empty value part, which restore() reads back as an empty
            // string.
            if (serializedValue != null) {
              buffer.append(Base64.encodeBytes(serializedValue.getBytes()));
            }
            i++;
          }

          out.write(buffer.toString().getBytes());

          //one element per line
          out.write(System.getProperty("line.separator").getBytes());
        }
        // Cleared for every key so lines never carry over data from the previous element.
        buffer.delete(0, buffer.length());
      }
      //flush the written writes to disk
      out.flush();
    }
    catch (IOException e) {
      //put our temp data back if something happened, then re-throw the exception.
      //a store file partly written after the move is removed first so the old one can take its place
      if (temp != null && f != null && temp.exists() && (!f.exists() || out != null)) {
        f.delete();
        temp.renameTo(f);
      }
      throw e;
    }
    finally {
      //close the stream
      if (out != null) {
        out.close();
      }
      //perform cleanup, remove the temp copy of the previous store
      if (temp != null && temp.exists()) {
        // Runs on success and failure, so the temp copy never survives this method.
        temp.delete();
      }
    }
  }

  /**
   * Erase this DiskCache
   */
  public synchronized void destroy(Context ctx) {
    //get our file and delete it if it exists
    File file = getCacheFile(ctx);
    if (file.exists()) {
      file.delete();
    }
  }

  /**
   * Get the full path this cache's File object represents
   *
   * @return This DiskCache's File object
   */
  public final File getCacheFile(Context ctx) {
    String path = getStorePath(ctx).getAbsolutePath();
    String file = path + System.getProperty("file.separator") + filename;
    return new File(file);
  }

  /**
   * Get the name of the file this DiskCache persists
   *
   * @return The file name
   */
  public final String getFilename() {
    return filename;
  }

  /**
   * Whether this DiskCache and its elements are compressed on the disk
   *
   * @return true, if the file contains compressed ICacheable entries
   */
  public final boolean isCompressed() {
    return compressed;
  }

  /**
   * Set the compressed state of this DiskCache.  If true, then the file written to the file system
   * will be compressed using GZIPOutputStream and GZIPInputStream
   *
   * @param isCompressed true if DiskCacheable elements are compressed
   */
  public final void setCompressed(boolean isCompressed) {
    compressed = isCompressed;
  }

  /**
   * Get the path this DiskCache should be stored
   */
  public abstract File getStorePath(Context ctx);
}
