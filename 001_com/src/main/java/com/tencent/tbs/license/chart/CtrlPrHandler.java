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
	public void startElement(String s, String s1, String s2,
			Attributes attributes) {
		if (s1.equalsIgnoreCase("ctrlPr")) {
			child = new CtrlPrElementHandler(context);
			child.start(s, s1, s2, attributes);
			return;
		} else {
			return;
		}
	}

	@Override
	public void createElement(String s, String in, String s2,
			Attributes attributes) {
		element = new PropertyMap();
	}

	@Override
	public void endElement(String s, String s1, String s2) {
		// Called for a ctrlPr child only. Results whose name is not ctrlPr are
		// dropped.
		XmlElement xmlElement = child.getElement();
		if (xmlElement != null
				&& xmlElement.tagName.equalsIgnoreCase("ctrlPr")) {
			element.addChild("ctrlPr", xmlElement);
			return;
		} else {
			return;
		}
	}

}
