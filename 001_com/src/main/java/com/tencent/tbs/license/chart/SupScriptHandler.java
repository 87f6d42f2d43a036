package com.tencent.tbs.license.chart;

/** Builds a superscript (m:sSup). */
public class SupScriptHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, which builds the whole object.
	 */
	public SupScriptHandler(ParseContext context) {
		super(context);
	}
}
