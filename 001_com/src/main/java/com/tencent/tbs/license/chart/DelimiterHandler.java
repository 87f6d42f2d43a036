package com.tencent.tbs.license.chart;

/** Builds a delimiter (m:d). */
public class DelimiterHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, so the delimiter is built as the base builds it.
	 */
	public DelimiterHandler(ParseContext context) {
		super(context);
	}
}
