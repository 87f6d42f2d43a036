package com.tencent.tbs.license.chart;

/** Keeps the clrMapOvr element of a slide or notes part (with its overrideClrMapping). */
public class ColorMapOverride extends DefaultElementHandler {

	public ColorMapOverride(ParseContext context) {
		super(context);
	}
}
