/*
 * Renders a throwable's full printed stack trace as a string, optionally cut to a character limit.
 */
package com.cyvotia.app543198.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
    public ErrorUtils() {
    }

    /**
     * Keeps only the first limit characters; a 2000-character trace with limit 500 returns 500
     * characters.
     */
    public static final String stackTraceToString(Throwable exp, int limit) {
        String str = stackTraceToString(exp);
        if(str != null && str.length() > limit) {
            str = str.substring(0, limit);
        }

        return str;
    }

    public static final String stackTraceToString(Throwable exp) {
        // The message is only a fallback if flushing throws; StringWriter's flush does nothing, so
        // the printed trace is normally returned.
        String trace = exp.getMessage();
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true);
        exp.printStackTrace(printWriter);

        try {
            printWriter.flush();
            result.flush();
            trace = result.toString();
        } catch (IOException ignored) {
            ;
        }

        return trace;
    }
}
