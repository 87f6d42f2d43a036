package com.tencent.tbs.license.chart;

/** Keeps the clrMap element of a slide master. */
public class ColorMap extends DefaultElementHandler {

	public ColorMap(ParseContext context) {
		super(context);
	}
}
