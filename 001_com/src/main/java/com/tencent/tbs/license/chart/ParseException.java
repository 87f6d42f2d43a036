package com.tencent.tbs.license.chart;

/** Thrown to stop a parse, for example when the reader is cancelled. */
@SuppressWarnings("serial")
public class ParseException extends RuntimeException {
	/**
	 * Unchecked, so it passes up through the SAX callbacks without being declared.
	 */
	public ParseException(String message) {
		super(message);
	}
}
