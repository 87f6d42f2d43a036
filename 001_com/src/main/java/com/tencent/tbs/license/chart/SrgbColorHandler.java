package com.tencent.tbs.license.chart;

/** An sRGB colour (srgbClr). */
public class SrgbColorHandler extends DefaultElementHandler {
	/**
	 * Adds nothing to DefaultElementHandler, which builds the whole element.
	 */
	public SrgbColorHandler(ParseContext context) {
		super(context);
	}
}
