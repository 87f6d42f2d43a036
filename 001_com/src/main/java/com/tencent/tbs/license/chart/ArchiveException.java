package com.tencent.tbs.license.chart;

import java.io.IOException;

/**
 * An archive that cannot be read as expected.
 */
public class ArchiveException extends IOException {
	/**
	 * Extends IOException, so code that catches IOException also catches this.
	 */
	public ArchiveException(String message) {
		super(message);
	}
}
