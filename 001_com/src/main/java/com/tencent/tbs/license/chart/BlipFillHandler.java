package com.tencent.tbs.license.chart;

/** A picture fill (blipFill). */
public class BlipFillHandler extends DefaultElementHandler {
	/**
	 * Everything is inherited from DefaultElementHandler; this class only gives it its type.
	 */
	public BlipFillHandler(ParseContext context) {
		super(context);
	}
}
