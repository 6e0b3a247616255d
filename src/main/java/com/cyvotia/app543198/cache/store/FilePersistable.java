package com.cyvotia.app543198.cache.store;

import android.content.Context;

import com.cyvotia.app543198.util.Base64;
import com.cyvotia.app543198.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {
  protected static final String DELIMITER = ":";
  protected static final String SPLITTER = "\\s*\\:\\s*";

  /**
   * Populate this object's instance variables from a set of name-value pairs read in from a file
   *
   * @param ctx The ApplicationContext
   * @return true, if deserialization was successful
   * @throws Exception Should something fail during read
   */
  public boolean restore(Context ctx) throws Exception {
    // Always true unless getIn() returns null; read errors propagate as exceptions.
    boolean read = true;
    InputStream in = null;
    try {
      in = getIn(ctx);
      if (in == null) {
        return false;
      }

      Map<String, String> data = new HashMap<String, String>();
      String[] lines = IOUtils.readLines(in);

      String[] lineData;
      for (String line : lines) {
        // The Base64 alphabet has no colon, so the first two parts are the key and the value; the
        // limit keeps the empty value part of an empty string.
        lineData = line.split(DELIMITER, -1);
        // A line without a colon throws an index exception and aborts the restore.
        data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
      }
      deserialize(ctx, data);
    }
    finally {
      if (in != null) {
        in.close();
      }
    }
    return read;
  }

  /**
   * Persist this object's instance variables to an internal file in ApplicationContext
   *
   * @param ctx The ApplicationContext
   * @return always false
   * @throws Exception Should something fail during write
   */
  public boolean save(Context ctx) throws Exception {
    OutputStream out = null;

    try {
      out = getOut(ctx);
      Map<String, String> data = serialize(ctx);

      Set<String> keys = data.keySet();
      for (String key : keys) {
        String value = data.get(key);
        // Null values are skipped, so after a round trip those keys are missing rather than null.
        if (value != null) {
          out.write(Base64.encodeBytesToBytes(key.getBytes()));
          out.write(DELIMITER.getBytes());
          out.write(Base64.encodeBytesToBytes(value.getBytes()));
          // One key and value per line, the format that restore() reads back.
          out.write("\n".getBytes());
        }
      }
      out.flush();
    }
    finally {
      if (out != null) {
        out.close();
      }
    }
    // Returns false even when writing succeeds, so callers such as onPut() always see false.
    return false;
  }

  /**
   * Erase this Internal Store
   *
   * @param ctx The ApplicationContext
   * @return true, if the file was deleted or was able to reset its values
   */
  public abstract boolean destroy(Context ctx) throws Exception;

  /**
   * Does this file resource exist on the disk
   *
   * @param ctx The current context
   */
  public abstract boolean exists(Context ctx);

  /**
   * Write the data to an internal file
   *
   * @param ctx The ApplicationContext
   * @return An OutputStream to write to
   */
  protected abstract OutputStream getOut(Context ctx) throws IOException;

  /**
   * Read the data from an internal file
   *
   * @param ctx The ApplicationContext
   * @return An InputStream to read from
   */
  protected abstract InputStream getIn(Context ctx) throws IOException;
}
