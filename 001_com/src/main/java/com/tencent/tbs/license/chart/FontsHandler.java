package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects font children into a plain XmlElement. The optional count attribute is copied as given
 * and never checked against the number of children.
 */
public class FontsHandler extends BaseElementHandler {
	public FontsHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void characters(char ac[], int i, int j) {
	}

	@Override
	public void startElement(String s, final String localName,
			String s2, final Attributes attributes) {
		// Any tag other than font still gets a generic handler, so it is kept.
		if (localName.equalsIgnoreCase("font")) {
			child = new FontHandler(context);
			child.start(s, localName, s2, attributes);
			return;
		} else {
			child = new DefaultElementHandler(context);
			child.start(s, localName, s2, attributes);
			return;
		}
	}

	@Override
	public void createElement(String s, String in, String s2,
			final Attributes attributes) {
		element = new XmlElement();
		// A missing count attribute is skipped. This line assumes attributes is not null.
		String s1 = attributes.getValue("count");
		if (s1 != null) {
			element.setAttribute("count", s1);
		}
		return;
	}

	@Override
	public void endElement(String s, String s1, String s2) {
		// Children are appended in document order without a key.
		XmlElement xmlElement = child.getElement();
		if (xmlElement != null) {
			element.addChild(xmlElement);
		}

	}
}
