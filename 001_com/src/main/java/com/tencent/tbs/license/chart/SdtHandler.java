package com.tencent.tbs.license.chart;

/** A content control (w:sdt): its properties and content, whose paragraphs and tables are parsed as in a table. */
public class SdtHandler extends TableHandler {
	/**
	 * Behaves as TableHandler does, with the same store passed on.
	 */
	public SdtHandler(ParseContext context, XmlElement store) {
		super(context, store);
	}
}
