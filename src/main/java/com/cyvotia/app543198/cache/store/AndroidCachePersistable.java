package com.cyvotia.app543198.cache.store;

import android.content.Context;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.cache.ICacheable;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class will be used to persist an element in a DiskCache system.  This Android class will use
 * the SystemManager's StorageSystem to aid in determining where to save itself in the file system.
 *
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {

  //cache storage variables
  private File file;


  /**
   * Creates a new AndroidCachePersistable
   */
  public AndroidCachePersistable() {
  }

  /**
   * Erase this AndroidCachePersistable file
   */
  public boolean destroy(Context ctx) {
    boolean deleted = false;
    // The file reference is cached on first use, so later changes to the url do not move it.
    File file = getFile(ctx);
    if (file.exists()) {
      deleted = file.delete();
    }
    return deleted;
  }

  public final File getFile(Context ctx) {
    // Built lazily because the storage path needs a Context; after the first call the same File is
    // reused even if getFileName() would now differ.
    if (file == null) {
      File path = getFilePath(ctx);
      String fileName = path.getAbsolutePath() + System.getProperty("file.separator") + getFileName();
      file = new File(fileName);
    }
    return file;
  }

  public boolean exists(Context ctx) {
    return getFile(ctx).exists();
  }

  /**
   * Get the path this AndroidCachePersistable should be stored
   */
  protected final File getFilePath(Context ctx) {
    return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(ctx)
      .getAbsolutePath());
  }

  /**
   * @return The size of this AndroidCachePersistable, in bytes
   */
  public long getSizeInBytes(Context ctx) {
    long size = 0;
    File file = getFile(ctx);
    if (file != null && file.exists()) {
      size = file.length();
    }
    return size;
  }

  /**
   * Called when this element leaves the cache; deletes its file if it expired
   */
  public boolean onRemove(Context ctx, boolean expired) {
    // Elements removed without expiring keep their file, so only expiry frees disk space.
    if (expired) {
      File f = getFile(ctx);
      if (f != null && f.exists()) {
        LogSystem.getLogger().debug("Deleting file "+f.getAbsolutePath()+" in onRemove()");
        // Returns false if the delete fails; a missing file counts as success.
        return f.delete();
      }
    }
    return true;
  }

  /**
   * Method called by the disk cache when the CachePersistable is being persisted
   */
  public boolean onPut(Context ctx, K key) {
    boolean saved = false;
    try {
      // Exceptions are handled and reported as false, so the disk cache never sees a throw from
      // here.
      saved = save(ctx);
    } catch (Exception e) {
      ErrorHandler.handleException(e);
    }
    return saved;
  }

  /**
   * Method called by the disk cache when the CachePersistable is being restored
   */
  public boolean onGet(Context ctx) {
    boolean restored = false;
    try {
      // A failing restore yields false instead of propagating.
      restored = restore(ctx);
    } catch (Exception e) {
      ErrorHandler.handleException(e);
    }
    return restored;
  }

  /**
   * Write the data to an internal file
   *
   * @param ctx The ApplicationContext
   * @return An OutputStream to write to
   */
  protected OutputStream getOut(Context ctx) throws IOException {
    return new FileOutputStream(getFile(ctx));
  }

  /**
   * Read the data from an internal file
   *
   * @param ctx The ApplicationContext
   * @return An InputStream to read from
   */
  protected InputStream getIn(Context ctx) throws IOException {
    return new FileInputStream(getFile(ctx));
  }

  /**
   * Get this file's name
   *
   * @return The file name
   */
  public abstract String getFileName();

}
