package com.tencent.tbs.license.chart;

/** An HSL colour (hslClr). */
public class HslColorHandler extends DefaultElementHandler {
	/**
	 * Keeps the subtree as the base does, and routes no tag elsewhere.
	 */
	public HslColorHandler(ParseContext context) {
		super(context);
	}
}
