package com.cyvotia.app543198.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Works around decoders that give up when skip() returns fewer bytes than asked for: skip keeps
 * going until the full count is skipped or the stream ends.
 */
public class PatchInputStream extends FilterInputStream {

	public PatchInputStream(InputStream in) {
		super(in);
	}

	@Override
	public long skip(long n) throws IOException {
		// An n of 0 or less returns 0 without touching the stream.
		long skipped = 0;
		while (skipped < n) {
			long step = in.skip(n - skipped);
			// A zero or negative step forces a one-byte read; a byte read counts as skipped, -1
			// ends the loop.
			if (step <= 0) {
				// skip may return 0 before the end; a read tells whether the stream has ended
				if (in.read() < 0) {
					break;
				}
				step = 1;
			}
			skipped += step;
		}
		return skipped;
	}
}
