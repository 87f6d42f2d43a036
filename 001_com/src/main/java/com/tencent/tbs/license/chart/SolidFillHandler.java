package com.tencent.tbs.license.chart;

/** A solid fill (solidFill) with its colour. */
public class SolidFillHandler extends DefaultElementHandler {
	public SolidFillHandler(ParseContext context) {
		super(context);
	}
}
