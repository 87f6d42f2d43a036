package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Delegates each ctrlPr start tag to a child handler and gives the finished element to a
 * PropertyMap under the key "ctrlPr".
 */
public class CtrlPrHandler extends BaseElementHandler {
	public CtrlPrHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equalsIgnoreCase("ctrlPr")) {
			child = new CtrlPrElementHandler(context);
			child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new PropertyMap();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Called for a ctrlPr child only. Results whose name is not ctrlPr are
		// dropped.
		XmlElement xmlElement = child.getElement();
		if (xmlElement != null
				&& xmlElement.tagName.equalsIgnoreCase("ctrlPr")) {
			element.addChild("ctrlPr", xmlElement);
		}
	}

}
