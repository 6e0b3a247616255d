package com.cyvotia.app543198.net;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.IMessageCallback;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A downloader which wraps two other downloaders and falls back to the secondary
 * when the primary fails.
 */
public class FallbackDownloader implements IDownloader {

    /**
     * Primary downloader implementation.
     */
    private IDownloader primary;

    /**
     * Secondary downloader implementation.
     */
    private IDownloader secondary;

    public FallbackDownloader(IDownloader primary, IDownloader secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public int get(String url, OutputStream out, IMessageCallback callback) {

        // Kept when the primary throws. It passes the failure mask, so the secondary is tried.
        int result = 268435712;

        // The primary writes to a buffer, so bytes it wrote before failing are not left in out
        // ahead of the secondary's.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            result = primary.get(url, buffer, callback);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // fall back on failure, except when the size limit was exceeded or memory ran out
        if ((result & 0x11000000) == 268435456 &&
            result != 268439568 && result != 268435472) {

            LogSystem.getLogger()
                .warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" +
                    secondary.getClass().getSimpleName() + "]");

            // The secondary's code is returned as is, with no further fallback.
            result = secondary.get(url, out, callback);

        } else try {
            buffer.writeTo(out);
        } catch (IOException e) {
            ErrorHandler.handleException(e);
            result = 268435473;
        }

        return result;
    }

    @Override
    public GetResult get(String url, IMessageCallback callback) {

        GetResult result = new GetResult();
        result.result = 268435712;

        try {
            result = primary.get(url, callback);
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }

        // Same rule as the stream variant. The secondary's GetResult, stream included, replaces
        // the primary's entirely.
        if ((result.result & 0x11000000) == 268435456 &&
            result.result != 268439568 && result.result != 268435472) {

            LogSystem.getLogger()
                .warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" +
                    secondary.getClass().getSimpleName() + "]");

            result = secondary.get(url, callback);

        }

        return result;
    }

    @Override
    public void init(Context context) {
        // Both wrapped downloaders are set up and torn down together, even if the secondary is
        // never used.
        primary.init(context);
        secondary.init(context);
    }

    @Override
    public void destroy(Context context) {
        primary.destroy(context);
        secondary.destroy(context);
    }

}
