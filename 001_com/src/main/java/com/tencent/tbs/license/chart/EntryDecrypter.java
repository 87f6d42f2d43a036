package com.tencent.tbs.license.chart;

/**
 * Decrypts an encrypted entry's bytes in place, in the order they are read.
 */
public interface EntryDecrypter {
	/**
	 * Works in place on buf from off for len bytes. Chunks must come in stream order.
	 */
	void decrypt(byte[] buf, int off, int len) throws ZipException;
}
