package com.tencent.tbs.license.chart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A source of archive bytes that can be opened again from its start.
 */
public interface StreamSource {
	/**
	 * Each call gives a new stream that starts at the first byte.
	 */
	InputStream openStream() throws IOException;

	File getFile() throws IOException;

	long length();
}
