package com.tencent.tbs.license.chart;

/** An scRGB colour (scrgbClr). */
public class ScRgbColorHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public ScRgbColorHandler(ParseContext context) {
		super(context);
	}
}
