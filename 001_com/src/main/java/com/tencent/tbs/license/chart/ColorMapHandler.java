package com.tencent.tbs.license.chart;

/** Keeps the clrMap element of a slide master. */
public class ColorMapHandler extends DefaultElementHandler {

	/**
	 * Everything is inherited from DefaultElementHandler; this class only gives it its type.
	 */
	public ColorMapHandler(ParseContext context) {
		super(context);
	}
}
