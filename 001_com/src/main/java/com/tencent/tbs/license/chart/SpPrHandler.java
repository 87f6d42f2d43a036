package com.tencent.tbs.license.chart;

/** Shape properties (spPr): a ShapeProperties whose ln elements are LineProperties. */
public class SpPrHandler extends DefaultElementHandler {
	public SpPrHandler(ParseContext context) {
		super(context);
	}
}
