package com.tencent.tbs.license.chart;

/** A layout element, kept as it is. */
public class LayoutHandler extends DefaultElementHandler {
	/**
	 * Adds nothing of its own; all behaviour comes from DefaultElementHandler.
	 */
	public LayoutHandler(ParseContext context) {
		super(context);
	}
}
