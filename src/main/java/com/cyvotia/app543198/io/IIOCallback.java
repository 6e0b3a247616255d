/*
 * Callback for stream I/O progress, reporting each chunk's byte count with the stream's running
 * total.
 */
package com.cyvotia.app543198.io;

import java.io.InputStream;
import java.io.OutputStream;

public interface IIOCallback {
	void onBytesWritten(OutputStream stream, int written, long totalWritten);
	
	void onBytesRead(InputStream stream, int read, long totalRead);
}
