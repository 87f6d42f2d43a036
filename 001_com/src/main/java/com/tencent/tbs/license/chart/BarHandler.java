package com.tencent.tbs.license.chart;

/** Builds a bar (m:bar). */
public class BarHandler extends MathObjectHandler {

	/**
	 * Everything is inherited from MathObjectHandler; this class only gives it its type.
	 */
	public BarHandler(ParseContext context) {
		super(context);
	}
}
