package com.tencent.tbs.license.chart;

/** Builds an upper limit (m:limUpp). */
public class UpperLimitHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, which builds the whole object.
	 */
	public UpperLimitHandler(ParseContext context) {
		super(context);
	}
}
