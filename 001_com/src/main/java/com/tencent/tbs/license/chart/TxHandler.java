package com.tencent.tbs.license.chart;

/** A title's text (tx): rich text or a string reference. */
public class TxHandler extends DefaultElementHandler {
	/**
	 * Adds nothing to DefaultElementHandler, which builds the whole element.
	 */
	public TxHandler(ParseContext context) {
		super(context);
	}
}
