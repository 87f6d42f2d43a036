package com.tencent.tbs.license.chart;

/** Section properties (sectPr): page size, margins and the rest. */
public class SectionPropsHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public SectionPropsHandler(ParseContext context) {
		super(context);
	}
}
