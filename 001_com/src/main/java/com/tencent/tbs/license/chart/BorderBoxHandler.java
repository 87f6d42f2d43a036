package com.tencent.tbs.license.chart;

/** Builds a border box (m:borderBox). */
public class BorderBoxHandler extends MathObjectHandler {

	/**
	 * Everything is inherited from MathObjectHandler; this class only gives it its type.
	 */
	public BorderBoxHandler(ParseContext context) {
		super(context);
	}
}
