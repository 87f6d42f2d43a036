package com.tencent.tbs.license.chart;

/** Keeps a ctrlPr element. */
public class CtrlPrElementHandler extends DefaultElementHandler {

	public CtrlPrElementHandler(ParseContext context) {
		super(context);
	}
}
