/*
 * Collects font child elements into one plain XmlElement and copies the container's count
 * attribute when present. Each child start tag gets a FontHandler, or DefaultElementHandler for
 * any other tag, and endElement appends whatever element that handler produced.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class FontsHandler extends BaseElementHandler {
	public FontsHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void startElement(String uri, final String localName,
			String qName, final Attributes attributes) {
		if (localName.equalsIgnoreCase("font")) {
			child = new FontHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else {
			child = new DefaultElementHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			final Attributes attributes) {
		element = new XmlElement();
		String count = attributes.getValue("count");
		if (count != null) {
			element.setAttribute("count", count);
		}
		return;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement xmlElement = child.getElement();
		if (xmlElement != null) {
			// Children are added without a key, in document order; null results are skipped.
			element.addChild(xmlElement);
		}

	}
}
