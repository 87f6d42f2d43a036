package com.tencent.tbs.license.chart;

/** Builds an n-ary operator (m:nary). */
public class NaryHandler extends MathObjectHandler {

	/**
	 * Reads its children exactly as MathObjectHandler does.
	 */
	public NaryHandler(ParseContext context) {
		super(context);
	}
}
