package com.tencent.tbs.license.chart;

/** Builds a sub-superscript (m:sSubSup). */
public class SubSupHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, which builds the whole object.
	 */
	public SubSupHandler(ParseContext context) {
		super(context);
	}
}
