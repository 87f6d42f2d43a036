package com.tencent.tbs.license.chart;

/** Keeps the fillRect element of a stretch. */
public class FillRectHandler extends DefaultElementHandler {

	/**
	 * Keeps the subtree as the base does, and routes no tag elsewhere.
	 */
	public FillRectHandler(ParseContext context) {
		super(context);
	}
}
