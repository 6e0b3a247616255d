package com.cyvotia.app543198.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

  private File path;
  /**
   * The prefix is placed before the filename with no separator, so any directory part must end
   * with a separator.
   */
  private String prefix = "";
  private String filename;

  /**
   * Create a persistable stored in the application's internal files directory
   *
   * @param file The name of the file that this persistable tracks
   */
  public InternalStoragePersistable(String file) {
    filename = file;
  }

  /**
   * Create a persistable stored in the application's internal files directory
   *
   * @param file   The name of the file that this persistable tracks
   * @param prefix The path prefix to the file
   */
  public InternalStoragePersistable(String file, String prefix) {
    this.prefix = prefix;
    filename = file;
  }

  /**
   * Write the data to an internal file
   *
   * @param ctx The ApplicationContext
   * @return An OutputStream to write to
   */
  protected OutputStream getOut(Context ctx) throws IOException {
    // MODE_PRIVATE replaces any existing content of the file.
    return ctx.openFileOutput(prefix + filename, Context.MODE_PRIVATE);
  }

  /**
   * Read the data from an internal file
   *
   * @param ctx The ApplicationContext
   * @return An InputStream to read from
   */
  protected InputStream getIn(Context ctx) throws IOException {
    // Throws FileNotFoundException when the file is missing instead of returning null.
    return ctx.openFileInput(prefix + filename);
  }

  /**
   * Erase this Internal Store
   *
   * @param ctx The ApplicationContext
   * @return true, if the file was deleted
   */
  public boolean destroy(Context ctx) throws Exception {
    boolean destroyed = false;
    File file = getFilePath(ctx);
    if (file.exists()) {
      destroyed = file.delete();
    }
    return destroyed;
  }

  /**
   * Get the full path to this element's file
   *
   * @param ctx The ApplicationContext
   * @return A File reference to this element's path on disk
   */
  public final File getFilePath(Context ctx) {
    if (path == null) {
      // The path is cached after the first call, so it follows the files directory of the first
      // Context given.
      path = new File(ctx.getFilesDir().getAbsolutePath() +
        System.getProperty("file.separator") + prefix + filename);
    }
    return path;
  }

  /**
   * Get this element's filename
   *
   * @return The filename for this element
   */
  public final String getName() {
    return filename;
  }

  public boolean exists(Context ctx) {
    return getFilePath(ctx).exists();
  }
}
