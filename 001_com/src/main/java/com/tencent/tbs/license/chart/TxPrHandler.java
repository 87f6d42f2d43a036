package com.tencent.tbs.license.chart;

/** Text properties (txPr): its a:p children are TextParagraphs. */
public class TxPrHandler extends DefaultElementHandler {
	/**
	 * Adds nothing to DefaultElementHandler, which builds the whole element.
	 */
	public TxPrHandler(ParseContext context) {
		super(context);
	}
}
