package com.tencent.tbs.license.chart;

/** Builds a box (m:box). */
public class BoxHandler extends MathObjectHandler {

	/**
	 * Everything is inherited from MathObjectHandler; this class only gives it its type.
	 */
	public BoxHandler(ParseContext context) {
		super(context);
	}
}
