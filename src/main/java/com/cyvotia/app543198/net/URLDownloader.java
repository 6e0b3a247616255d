/*
 * Opens a URL through java.net's URLConnection and returns its input stream for AbstractDownloader
 * to copy. The open runs on a new thread while the caller waits up to 20 seconds on a latch. No
 * content length is recorded, so totalBytes stays -1 and progress shows a running kilobyte count;
 * no size check is made before the copy starts. init and destroy do nothing, so no setup order is
 * needed.
 */
package com.cyvotia.app543198.net;

import android.content.Context;

import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.IMessageCallback;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Http downloader implementation using the java.net URL stream.
 */
public class URLDownloader extends AbstractDownloader {

    /**
     * Connection timeout in milliseconds.  Default is 20 seconds.
     */
    private int connectionTimeout = 20000;

    /**
     * Timeout while reading in milliseconds.  Default is 20 seconds.
     */
    private int readTimeout = 20000;

    public URLDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        //do nothing
    }

    @Override
    public void destroy(Context context) {
        //do nothing
    }

    @Override
    public GetResult get(final String url, IMessageCallback callback) {

        //the URL is opened in a separate thread so the wait can be bounded by a timeout
        final GetResult result = new GetResult();

        final CountDownLatch latch = new CountDownLatch(1);

        new Thread() {
            @Override
            public void run() {
                try {
                    LogSystem.getLogger().info("Opening URL [" + url + "]");
                    URL u = new URL(url);
                    URLConnection connection = u.openConnection();
                    // Set before getInputStream, where the connect and first response happen; each
                    // is 20000 ms by default, and 0 means no limit to URLConnection, though the
                    // latch below still caps the wait.
                    connection.setConnectTimeout(connectionTimeout);
                    connection.setReadTimeout(readTimeout);
                    result.stream = connection.getInputStream();
                    // Reached only if getInputStream returned; this code passes
                    // AbstractDownloader's success mask check.
                    result.result = 16777217;

                } catch (MalformedURLException e) {
                    ErrorHandler.handleSimpleWarning("Invalid URL " + url, e);
                    result.result = 268439553;
                } catch (ConnectTimeoutException e) {
                    ErrorHandler.handleSimpleWarning("Connection timeout " + url, e);
                    result.result = 268439552;
                } catch (FileNotFoundException e) {
                    ErrorHandler.handleSimpleWarning("Resource not found " + url, e);
                    result.result = 268435457;
                } catch (IOException e) {
                    ErrorHandler.handleSimpleWarning("Connection failure " + url, e);
                    result.result = 268435473;
                } finally {
                    // Also runs when an unchecked exception escapes, so the caller is not held for
                    // the full 20 seconds.
                    latch.countDown();
                }
            }
        }.start();

        boolean reached_zero = false;
        try {
            // With the connection timeout at its 20 s default, a connect that takes that long uses
            // up this whole wait, and the timeout code is returned.
            reached_zero = latch.await(20, TimeUnit.SECONDS);

            if (!reached_zero) {
                ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, null);

                result.result = 268439552;
            }
        } catch (InterruptedException e) {
            ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, e);
            result.result = 268439552;
        }

        return result;
    }


    public final int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * Read by the worker thread when it opens the connection, so a change applies to connections
     * opened afterwards.
     */
    public final void setConnectionTimeout(final int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public final int getReadTimeout() {
        return readTimeout;
    }

    public final void setReadTimeout(final int readTimeout) {
        this.readTimeout = readTimeout;
    }

}
