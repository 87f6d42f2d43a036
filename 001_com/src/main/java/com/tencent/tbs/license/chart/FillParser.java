package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Handles a fill element by handing each recognized fill kind to its own handler. Unknown children
 * go to a default handler.
 */
public class FillParser extends ElementHandler {

	public FillParser(ParseContext context) {
		super(context);
	}

	@Override
	public void startChildElement(String uri, String sName, String qName,
				  Attributes attributes) {
		if (sName.equalsIgnoreCase("noFill")) {
			// noFill goes to ChartSeriesHandler, not a fill-specific handler.
			childHandler = new ChartSeriesHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else if (sName.equalsIgnoreCase("solidFill")) {
			childHandler = new SolidFillHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else if (sName.equalsIgnoreCase("gradFill")) {
			childHandler = new GradientFillHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else if (sName.equalsIgnoreCase("blipFill")) {
			childHandler = new BlipFillHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else if (sName.equalsIgnoreCase("pattFill")) {
			childHandler = new PatternFillHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else if (sName.equalsIgnoreCase("grpFill")) {
			childHandler = new GroupFillHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		} else { // default handler
			childHandler = new DefaultElementHandler(context);
			childHandler.begin(uri, sName, qName, attributes);
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName,
				  Attributes attributes) {
		this.result = new FillProperties();
	}

	@Override
	public void endChildElement(String uri, String localName, String qName) {
		// Child element finished, store its parsed element under its name.
		XmlElement elem = childHandler.getResult();
		if (elem != null) {
			// Children are keyed by local name, so the handler that just finished decides what is
			// stored.
			this.result.addChild(localName, elem);
		}
	}

}
