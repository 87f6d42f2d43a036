package com.tencent.tbs.license.chart;

/** Builds a lower limit (m:limLow). */
public class LowerLimitHandler extends MathObjectHandler {

	/**
	 * Adds nothing of its own; all behaviour comes from MathObjectHandler.
	 */
	public LowerLimitHandler(ParseContext context) {
		super(context);
	}
}
