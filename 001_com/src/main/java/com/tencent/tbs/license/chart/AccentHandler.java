package com.tencent.tbs.license.chart;

/** Builds an accent (m:acc). */
public class AccentHandler extends MathObjectHandler {

	/**
	 * Passes the context to MathObjectHandler and adds no behaviour of its own.
	 */
	public AccentHandler(ParseContext context) {
		super(context);
	}
}
