package com.tencent.tbs.license.chart;

/** Builds a function (m:func). */
public class FunctionHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, so the function is built as the base builds it.
	 */
	public FunctionHandler(ParseContext context) {
		super(context);
	}
}
