/*
 * Collects character data into a TextElement; endElement does nothing, so the text is all it
 * records.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class TextContentHandler extends BaseElementHandler {

	public TextContentHandler(ParseContext ctx) {
		super(ctx);
	}
	
	@Override
	public void createElement(String uri, String localName,
			String qName, Attributes attributes) {
		element = new TextElement();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String chunk = new String(ch, start, length);
		String text = element.text;
		// The first chunk replaces null and later chunks are appended, so text split over calls
		// joins in order; for example, "ab" then "c" gives "abc".
		if(text == null)
			element.text = chunk;
		else
			element.text = text.concat(chunk);
	}
	
}
