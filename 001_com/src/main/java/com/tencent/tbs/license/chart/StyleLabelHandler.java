package com.tencent.tbs.license.chart;

/** A diagram style label (styleLbl). */
public class StyleLabelHandler extends DefaultElementHandler {
	/**
	 * Adds nothing to DefaultElementHandler, which builds the whole element.
	 */
	public StyleLabelHandler(ParseContext context) {
		super(context);
	}
}
