package com.cyvotia.app543198.net;

import java.io.InputStream;

/**
 * Outcome of opening a download: a result code, the open stream on success, and the length when
 * known.
 */
public class GetResult {

    /**
     * Result code of the connection
     */
    public int result;

    /**
     * Stream of data
     */
    public InputStream stream;

    /**
     * The total bytes being downloaded.  This is used in progress displays.
     *
     * If a value less then zero is provided then any downloader implementation
     * should just display a total of data downloaded instead of a progress percentage.
     */
    public long totalBytes = -1;

}
