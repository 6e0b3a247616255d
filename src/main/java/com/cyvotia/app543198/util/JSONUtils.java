/*
 * Reads a whole stream as UTF-8 into a JSONObject and writes one back out. The getters read
 * optional fields, giving an empty string, false or null when the key is absent or holds JSON
 * null.
 */
package com.cyvotia.app543198.util;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    public JSONUtils() {
    }

    public static final JSONObject read(InputStream is) throws Exception {
        String jsonStr = IOUtils.read(is, "UTF-8");
        return new JSONObject(jsonStr);
    }

    public static final void write(JSONObject obj, OutputStream out) throws Exception {
        String jsonStr = obj.toString();
        // Encodes with the platform default charset; the stream is flushed but not closed, so the
        // caller closes it.
        out.write(jsonStr.getBytes());
        out.flush();
    }

    public static String getStringValue(JSONObject jobj, String key) throws JSONException {
        return !jobj.has(key) || jobj.isNull(key)?"":jobj.getString(key);
    }

    public static boolean getBooleanValue(JSONObject jobj, String key) throws JSONException {
        // getBoolean also accepts the strings true and false, and throws JSONException for any
        // other type.
        return !jobj.has(key) || jobj.isNull(key)?false:jobj.getBoolean(key);
    }

    public static Object getValue(JSONObject jobj, String key) throws JSONException {
        return !jobj.has(key) || jobj.isNull(key)?null:jobj.get(key);
    }
}
