/*
 * Collects each sldLayoutId child into a plain XmlElement, handing it to a RelIdHandler; other
 * child names start no handler.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/** Builds the sldLayoutIdLst element: each sldLayoutId, read by RelIdHandler, in document order. */
public class SlideLayoutIdListHandler extends BaseElementHandler {

	public SlideLayoutIdListHandler(ParseContext context) {
		super(context);
	}

	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes) {
		element = new XmlElement();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("sldLayoutId")) {
			child = new RelIdHandler(context);
			child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Appends the element built by the most recent child handler.
		element.addChild(child.getElement());
	}
}
