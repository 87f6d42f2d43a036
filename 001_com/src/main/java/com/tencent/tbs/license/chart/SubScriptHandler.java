package com.tencent.tbs.license.chart;

/** Builds a subscript (m:sSub). */
public class SubScriptHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, which builds the whole object.
	 */
	public SubScriptHandler(ParseContext context) {
		super(context);
	}
}
