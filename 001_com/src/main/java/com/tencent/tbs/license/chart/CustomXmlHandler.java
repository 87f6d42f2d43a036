package com.tencent.tbs.license.chart;

/** A custom XML element (w:customXml) around body content, whose paragraphs and tables are parsed as in a table. */
public class CustomXmlHandler extends TableHandler {
	public CustomXmlHandler(ParseContext context) {
		// Content is parsed as TableHandler parses it, with null as its second argument.
		super(context, null);
	}
}
