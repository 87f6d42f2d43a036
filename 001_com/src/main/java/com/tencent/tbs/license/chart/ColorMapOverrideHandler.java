package com.tencent.tbs.license.chart;

/** Keeps the clrMapOvr element of a slide or notes part (with its overrideClrMapping). */
public class ColorMapOverrideHandler extends DefaultElementHandler {

	/**
	 * Everything is inherited from DefaultElementHandler; this class only gives it its type.
	 */
	public ColorMapOverrideHandler(ParseContext context) {
		super(context);
	}
}
