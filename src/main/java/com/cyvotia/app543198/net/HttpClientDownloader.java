/*
 * Fetches a URL over HTTP with Apache HttpClient and returns the open response body in a GetResult
 * for AbstractDownloader to copy. init builds the shared connection manager and parameters that
 * every later get call uses, so it must run first, and destroy shuts that manager down. Each get
 * runs the request on a new thread and waits on a latch for at most 20 seconds, turning the status
 * line, body length or exception into a result code.
 */
package com.cyvotia.app543198.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.config.SystemConfig;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.IMessageCallback;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Http downloader implementation using Apache HttpClient.
 */
public class HttpClientDownloader extends AbstractDownloader {

    /**
     * Holds the protocol version and timeouts that every client created in get receives; filled in
     * by init.
     */
    private HttpParams httpParameters;

    /**
     * Static, so all instances share one connection pool; each init replaces it and destroy shuts
     * down whichever one was set last.
     */
    private static ThreadSafeClientConnManager manager;

    public HttpClientDownloader(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {

        httpParameters = new BasicHttpParams();
        httpParameters.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds and come from system config, with 10000 passed as the
        // default.
        int connection_timeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 10000);
        int data_timeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 10000);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // we allow feed as a scheme as a substitute for http
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));

        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // The manager is built before the timeouts are set below; the timeouts go into the same
        // httpParameters object that get later hands to each client.
        manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

        HttpConnectionParams.setConnectionTimeout(httpParameters, connection_timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, data_timeout);
    }

    @Override
    public void destroy(Context context) {
        if (manager != null) {
            manager.shutdown();
        }
    }


    @Override
    public GetResult get(final String url, final IMessageCallback callback) {
        final GetResult result = new GetResult();

        // The worker thread counts this down once, whatever its outcome, so this thread can wait
        // with a bound.
        final CountDownLatch latch = new CountDownLatch(1);

        new Thread() {
            @Override
            public void run() {
                try {

                    try {

                        // A new client per call, but its connections come from the shared static
                        // manager, so init must already have run.
                        HttpClient httpclient = new DefaultHttpClient(manager, httpParameters);

                        //check if there is a proxy in place
                        String proxyHost = Proxy.getDefaultHost();
                        // When Android reports a default proxy host, requests go through that host
                        // and port; an empty host means a direct connection.
                        if (!StringUtils.isEmpty(proxyHost)) {
                            HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                            LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                            httpclient.getParams().setParameter("http.route.default-proxy", proxy);
                        }

                        HttpGet httpget = new HttpGet(url);

                        String userAgent = SystemConfig.getInstance().getProperty("http.user.agent");
                        if (!StringUtils.isEmpty(userAgent)) {
                            httpget.setHeader("User-Agent", userAgent);
                        }

                        if (callback != null) {
                            callback.onMessage(context.getString(R.string.net_connecting));
                        }
                        if (LogSystem.getLogger().isDebugEnabled()) LogSystem.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
                        httpget.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
                        HttpResponse httpResponse = httpclient.execute(httpget);

                        int code = httpResponse.getStatusLine().getStatusCode();
                        LogSystem.getLogger().debug("Got http response [" + code + "]");

                        // Only a 200 can yield a stream, and its length picks the code. With the
                        // default 5 MB limit (5242880 bytes), a Content-Length of 6000000 gives
                        // the size-limit code, 0 gives its own code, and anything else succeeds.
                        if (code == HttpStatus.SC_OK) {
                            HttpEntity entity = httpResponse.getEntity();
                            long length = entity.getContentLength();
                            if (length > getMaxDataSizeBytes()) {
                                result.result = 268439568;
                            } else if (length == 0) {
                                result.result = 268435729;
                            } else {
                                // A length of -1 (unknown, e.g. chunked) shows a running
                                // byte count instead of a percentage.
                                result.result = 16777217;
                                // AbstractDownloader uses this length to show a percentage as
                                // bytes arrive.
                                result.totalBytes = length;
                                result.stream = httpResponse.getEntity().getContent();
                            }
                        } else if (code == HttpStatus.SC_NOT_FOUND) {
                            // The same code the FileNotFoundException branch below sets.
                            result.result = 268435457;
                        } else {
                            // Any other status, for example 500, gets the same code as an unknown
                            // exception.
                            result.result = 268435712;
                        }
                        // Only a success hands the entity's stream on; otherwise the request is
                        // aborted so its connection goes back to the pool.
                        if (result.stream == null) {
                            httpget.abort();
                        }

                    } catch (OutOfMemoryError err) {
                        // An Error rather than an Exception, so it needs its own catch; the code
                        // it sets is one FallbackDownloader does not retry.
                        result.result = 268435472;
                        ErrorHandler.handleSimpleWarning("Out of memory loading image from " + url, err);
                    } catch (MalformedURLException e) {
                        // Each of these more specific IOException subclasses must be caught before
                        // IOException, which would otherwise take them all.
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
                    } catch (Exception e) {
                        ErrorHandler.handleSimpleWarning("Unknown failure " + url, e);
                        result.result = 268435712;
                    }
                } finally {
                    // Runs even if something escapes every catch, so the caller is released
                    // instead of waiting out the full 20 seconds.
                    latch.countDown();
                }
            }
        }.start();

        boolean reached_zero = false;
        try {
            // Fixed at 20 seconds regardless of the configured connection and data timeouts; false
            // means the worker had not finished in time.
            reached_zero = latch.await(20, TimeUnit.SECONDS);

            if (!reached_zero) {
                ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, null);

                // The timeout code passes FallbackDownloader's failure mask check and is not one
                // of its excluded codes, so a wrapping FallbackDownloader retries with its
                // secondary.
                result.result = 268439552;
            }
        } catch (InterruptedException e) {
            ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, e);
            // An interrupt during the wait is reported the same way as an elapsed wait.
            result.result = 268439552;
        }

        // The same object the worker fills in; on success its stream is left open, and
        // AbstractDownloader.get closes it after copying.
        return result;
    }

}
