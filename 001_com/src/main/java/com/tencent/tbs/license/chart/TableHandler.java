package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a TableElement for w:tbl: tblPr, tblGrid (each gridCol's text is its width) and the rows,
 * cells and nested tables, whose paragraphs are ParagraphElements.
 */
public class TableHandler extends DefaultElementHandler {
	/** The body store is not needed to build a table. */
	public TableHandler(ParseContext context, XmlElement store) {
		super(context);
	}

	@Override
	protected XmlElement newElement(String uri, String localName) {
		return localName.equals("tbl") ? new TableElement() : super.newElement(uri, localName);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		super.createElement(uri, localName, qName, attributes);
		// Runs after the base creates the element, so the gridCol's w attribute can be read back
		// as its text.
		if (localName.equals("gridCol"))
			element.text = element.getAttribute("w");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Only p gets its own handler. Every other child, such as tr, tc or a nested tbl, recurses
		// into a TableHandler.
		child = localName.equals("p") ? new ParagraphHandler(context, false) : new TableHandler(context, null);
		child.start(uri, localName, qName, attributes);
	}
}
