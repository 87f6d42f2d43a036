package com.tencent.tbs.license.chart;

/** A preset colour (prstClr). */
public class PrstColorHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public PrstColorHandler(ParseContext context) {
		super(context);
	}
}
