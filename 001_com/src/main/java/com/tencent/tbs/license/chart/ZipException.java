package com.tencent.tbs.license.chart;

/**
 * A zip record, entry or password that is not valid.
 */
public class ZipException extends ArchiveException {
	/**
	 * Only a message is kept; this constructor takes no cause.
	 */
	public ZipException(String message) {
		super(message);
	}
}
