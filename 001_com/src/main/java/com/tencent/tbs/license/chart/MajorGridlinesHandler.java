package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/** Major gridlines: built as minor gridlines are, tagged majorGridlines. */
public class MajorGridlinesHandler extends MinorGridlinesHandler {
	public MajorGridlinesHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		super.createElement(uri, localName, qName, attributes);
		// This must run after super.createElement so that this tag replaces any tag set there.
		element.tagName = "majorGridlines";
	}
}
