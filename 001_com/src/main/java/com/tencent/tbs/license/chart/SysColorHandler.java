package com.tencent.tbs.license.chart;

/** A system colour (sysClr). */
public class SysColorHandler extends DefaultElementHandler {
	/**
	 * Adds nothing to DefaultElementHandler, which builds the whole element.
	 */
	public SysColorHandler(ParseContext context) {
		super(context);
	}
}
