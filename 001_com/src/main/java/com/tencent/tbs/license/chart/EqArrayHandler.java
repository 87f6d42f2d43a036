package com.tencent.tbs.license.chart;

/** Builds an equation array (m:eqArr). */
public class EqArrayHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, so the equation array is built as the base builds it.
	 */
	public EqArrayHandler(ParseContext context) {
		super(context);
	}
}
