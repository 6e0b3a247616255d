package com.cyvotia.app543198.net;

import android.content.Context;

import com.cyvotia.app543198.event.IMessageCallback;

import java.io.OutputStream;

/**
 * Downloads a feed or other resource from the Internet.
 */
public interface IDownloader {

    /**
     * Initializes this downloader.
     *
     * @param context system context
     */
    void init(Context context);

    /**
     * Destroys this downloader.
     *
     * @param context system context
     */
    void destroy(Context context);

    /**
     * Does an http get and writes data out to the passed output stream.
     *
     * Callers should use this method when data needs to be written
     * directly to a file.
     *
     * @param url      the resource to download
     * @param out      where to write the data
     * @param callback receives notification of events
     * @return result of opening the stream
     */
    int get(String url, OutputStream out, IMessageCallback callback);


    /**
     * Downloads a resource for an input stream.
     *
     * Callers should use this method when they need to read
     * data directly from the network.
     *
     * @param url      resource to download
     * @param callback receives notification of events
     * @return result of the download.
     */
    GetResult get(String url, IMessageCallback callback);

}
