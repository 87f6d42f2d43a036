package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Delegates each ctrlPr start tag to a child handler and gives the finished element to a
 * ChartModel under the key "ctrlPr".
 */
public class CtrlPrHandler extends BaseElementHandler {
	public CtrlPrHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void handleStartElement(String s, String s1, String s2,
			Attributes attributes) {
		if (s1.equalsIgnoreCase("ctrlPr")) {
			child = new CtrlPrElementHandler(context);
			child.beginElement(s, s1, s2, attributes);
			return;
		} else {
			return;
		}
	}

	@Override
	public void initElement(String s, String in, String s2,
			Attributes attributes) {
		model = new ChartModel();
	}

	@Override
	public void finishElement(String s, String s1, String s2) {
		// Assumes a child was set in handleStartElement. Results whose name is not ctrlPr are
		// dropped.
		XmlElement xmlElement = child.getResult();
		if (xmlElement != null
				&& xmlElement.name.equalsIgnoreCase("ctrlPr")) {
			model.addChild("ctrlPr", xmlElement);
			return;
		} else {
			return;
		}
	}

}
