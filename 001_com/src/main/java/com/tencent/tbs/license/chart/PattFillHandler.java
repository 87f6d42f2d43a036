package com.tencent.tbs.license.chart;

/** A pattern fill (pattFill) with its colours. */
public class PattFillHandler extends DefaultElementHandler {
	/**
	 * Parses as DefaultElementHandler does; only the handler type differs.
	 */
	public PattFillHandler(ParseContext context) {
		super(context);
	}
}
