package com.tencent.tbs.license.chart;

/** Builds a group character (m:groupChr). */
public class GroupCharHandler extends MathObjectHandler {

	/**
	 * Adds nothing to MathObjectHandler, so the group character is built as the base builds it.
	 */
	public GroupCharHandler(ParseContext context) {
		super(context);
	}
}
