package com.tencent.tbs.license.chart;

/** A gradient fill (gradFill) with its stops. */
public class GradFillHandler extends DefaultElementHandler {
	/**
	 * Keeps the subtree as the base does, and routes no tag elsewhere.
	 */
	public GradFillHandler(ParseContext context) {
		super(context);
	}
}
