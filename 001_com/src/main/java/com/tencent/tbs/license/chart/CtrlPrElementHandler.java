package com.tencent.tbs.license.chart;

/** A control properties element (ctrlPr). */
public class CtrlPrElementHandler extends DefaultElementHandler {
	/**
	 * Keeps the subtree as the base does, and routes no tag elsewhere.
	 */
	public CtrlPrElementHandler(ParseContext context) {
		super(context);
	}
}
