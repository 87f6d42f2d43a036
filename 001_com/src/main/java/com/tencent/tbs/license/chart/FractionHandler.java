package com.tencent.tbs.license.chart;

/** Builds a fraction (m:f). */
public class FractionHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, so the fraction is built as the base builds it.
	 */
	public FractionHandler(ParseContext context) {
		super(context);
	}
}
