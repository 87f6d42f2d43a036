package com.tencent.tbs.license.chart;

/** A theme scheme colour (schemeClr). */
public class SchemeColorHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public SchemeColorHandler(ParseContext context) {
		super(context);
	}
}
