package com.tencent.tbs.license.chart;

/** One font of a fonts list. */
public class FontHandler extends DefaultElementHandler {
	/**
	 * Keeps the subtree as the base does, and routes no tag elsewhere.
	 */
	public FontHandler(ParseContext context) {
		super(context);
	}
}
