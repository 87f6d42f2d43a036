package com.tencent.tbs.license.chart;

/** Run properties (rPr): bold, italic, underline, size, colour and the rest. */
public class RunPropertiesHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public RunPropertiesHandler(ParseContext context) {
		super(context);
	}
}
