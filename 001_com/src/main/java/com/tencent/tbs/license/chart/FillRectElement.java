package com.tencent.tbs.license.chart;

/** Keeps the fillRect element of a stretch. */
public class FillRectElement extends DefaultElementHandler {

	public FillRectElement(ParseContext context) {
		super(context);
	}
}
