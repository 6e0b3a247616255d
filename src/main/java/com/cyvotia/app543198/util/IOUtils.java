/*
 * Reads a stream to its end, either as one string in a named charset or as an array of lines.
 */
package com.cyvotia.app543198.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stream reading helpers; the streams are left open for their owners to close.
 */
public final class IOUtils {
	private IOUtils() {
	}

	public static final String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		// read returns -1 only at the end of the stream. Bytes are decoded only after all of them
		// are read, so a multi-byte character split across two buffers stays whole.
		while ((read = in.read(buffer)) >= 0) {
			out.write(buffer, 0, read);
		}
		return out.toString(charset);
	}

	public static final String[] readLines(InputStream in) throws IOException {
		// Decodes with the platform's default charset. readLine strips the line ends, and an empty
		// stream gives an empty array.
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		List<String> lines = new ArrayList<String>();
		String line;
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}
		return lines.toArray(new String[lines.size()]);
	}
}
