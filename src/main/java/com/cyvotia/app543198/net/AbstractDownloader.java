package com.cyvotia.app543198.net;

import android.content.Context;

import com.cyvotia.app543198.R;
import com.cyvotia.app543198.error.ErrorHandler;
import com.cyvotia.app543198.event.IMessageCallback;
import com.cyvotia.app543198.systems.LogSystem;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Abstract implementation of a downloader.
 */
public abstract class AbstractDownloader implements IDownloader {

    /**
     * Max data size in bytes.  Default is 5 MB.
     */
    private long maxDataSizeBytes = 1024 * 1024 * 5;

    /**
     * Buffer size for downloading operations.
     */
    private int bufferSize = 4096;

    /**
     * Number format used to display percentages.
     */
    private final NumberFormat numberFormat = new DecimalFormat("##0");

    /**
     * Number format used to display kilobytes.
     */
    private final NumberFormat bytesFormat = new DecimalFormat("##,##0KB");

    /**
     * System context.
     */
    protected Context context;

    /**
     * Here the context supplies the localized progress and error message strings.
     */
    public AbstractDownloader(Context context) {
        this.context = context;
    }

    @Override
    public final int get(String url, OutputStream out, IMessageCallback callback) {
        InputStream in = null;
        // Returned as is only when opening or copying throws IOException; the success path
        // replaces it with the copy result and the failure path with the open result.
        int result = 268435473;
        try {
            GetResult getResult = get(url, callback);

            // the 0x01000000 bit under the 0x11000000 mask marks a successful connection
            if ((getResult.result & 0x11000000) == 16777216) {
                in = getResult.stream;
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_downloading));
                }
                result = processStream(in, out, getResult, callback);
            } else {
                if (callback != null) {
                    callback.onMessage(context.getString(R.string.net_error));
                }
                result = getResult.result;
            }

        } catch (IOException e) {
            ErrorHandler.handleException(e);
        } finally {
            // The input stream is closed on every path, including a copy that throws. The output
            // stream is only flushed, never closed, so its owner must close it.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    ErrorHandler.handleException(e);
                }
            }
        }

        return result;
    }

    /**
     * Copies the input stream to the output stream, reporting progress.
     *
     * @param in       incoming data stream
     * @param out      output stream
     * @param callback progress callback
     * @return result code of the copy
     * @throws IOException on I/O error
     */
    private int processStream(final InputStream in,
                              final OutputStream out,
                              final GetResult getResult,
                              final IMessageCallback callback) throws IOException {

        // Stays the success code unless the size limit is crossed.
        int result = 16777217;

        InputStream input = new BufferedInputStream(in, bufferSize);
        byte data[] = new byte[bufferSize];
        int read;
        long totalWritten = 0;

        long allBytes = getResult.totalBytes;

        // read returns -1 at end of stream; a zero-length read just loops again.
        do {
            read = input.read(data, 0, data.length);
            if (read > 0) {
                LogSystem.getLogger().debug("Read [" + read + "] bytes");
                totalWritten += read;

                if (callback != null) {
                    // A totalBytes of zero or less means the length is unknown, so a running
                    // kilobyte count is shown instead of a percentage.
                    if (allBytes > 0) {
                        callback.onMessage(getProgressMessage(allBytes, totalWritten));
                    } else {
                        callback.onMessage(getBytesMessage(totalWritten));
                    }
                }

                // The chunk that crosses the limit is never written, so out holds at most
                // maxDataSizeBytes. A limit of zero or less disables the check.
                if (maxDataSizeBytes > 0 && totalWritten > maxDataSizeBytes) {
                    result = 268439568;
                    break;
                }

                LogSystem.getLogger().debug("Writing [" + read + "] bytes");
                out.write(data, 0, read);
            }
        } while (read >= 0);

        out.flush();

        return result;
    }


    /**
     * Constructs a progress message given the value of the two arguments.
     *
     * @param all      total number of bytes expected
     * @param progress number of bytes read so far
     * @return the progress message as a percentage
     */
    private final String getProgressMessage(final long all, final long progress) {
        // Float division keeps the fraction and the format rounds to a whole number, e.g. 2048 of
        // 8192 bytes gives the prefix plus "25%".
        return context.getString(R.string.net_downloading)
            + numberFormat.format(((float) progress / all) * 100) + "%";
    }

    /**
     * Constructs a progress message with a kilobyte count.
     *
     * @param bytes number of bytes read so far
     */
    private final String getBytesMessage(final long bytes) {
        // With a comma grouping separator, 1,536,000 bytes gives 1500 and shows as "1,500KB".
        return context.getString(R.string.net_downloading) + bytesFormat.format((float) bytes / 1024);
    }

    public final long getMaxDataSizeBytes() {
        return maxDataSizeBytes;
    }

    /**
     * Zero or a negative value turns off the limit in processStream.
     */
    public final void setMaxDataSizeBytes(final long maxDataSizeBytes) {
        this.maxDataSizeBytes = maxDataSizeBytes;
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * Takes effect on the next copy. It must be greater than zero, because BufferedInputStream
     * rejects a size of zero or less.
     */
    public final void setBufferSize(final int bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * Performs the download.  Subclasses need only to implement this method as this
     * class will take care of all downloading.
     *
     * @param url      the resource to download
     * @param callback a callback for notification of events
     * @return result of the download
     */
    @Override
    public abstract GetResult get(String url, IMessageCallback callback);

}
