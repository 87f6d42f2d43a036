package com.tencent.tbs.license.chart;

/** Builds a radical (m:rad). */
public class RadicalHandler extends MathObjectHandler {

	/**
	 * Reads its children exactly as MathObjectHandler does.
	 */
	public RadicalHandler(ParseContext context) {
		super(context);
	}
}
