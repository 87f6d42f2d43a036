package com.tencent.tbs.license.chart;

/** Keeps the txBody element of a shape. */
public class TxBodyHandler extends DefaultElementHandler {

	/**
	 * Adds nothing to DefaultElementHandler, which keeps the whole element.
	 */
	public TxBodyHandler(ParseContext context) {
		super(context);
	}
}
