/*
 * Builds a ChartAxis tagged catAx from the SAX events of a category-axis element and its children.
 * createElement must run first, because startElement writes into the element it creates. In
 * startElement, a scalar child tag copies one attribute onto the axis and returns. A structured
 * child tag gets a fresh handler, which is stored in the shared child field and started at once.
 * endElement then takes that child's finished element and adds it under the tag's local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Same dispatch as CatAxisHandler, building the same ChartAxis. Both classes must be kept in
 * step when tags are added.
 */
class CatAxisDefaultHandler extends BaseElementHandler {

	public CatAxisDefaultHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void startElement(String uri, final String localName,
			String qName, Attributes attributes) {
		// Tag names are matched on localName ignoring case, so title and TITLE both go to
		// TitleHandler.
		if (localName.equalsIgnoreCase("title")) {
			child = new TitleHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("axId")) {
			// Scalar tags keep only their val attribute; an axId with no val leaves the axis
			// untouched.
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("axId", value);
			return;
		} else if (localName.equalsIgnoreCase("crossAx")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("crossAx", value);
			return;
		} else if (localName.equalsIgnoreCase("axPos")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("axPos", value);
			return;
		} else if (localName.equalsIgnoreCase("tickLblSkip")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("tickLblSkip", value);
			return;
		} else if (localName.equalsIgnoreCase("numFmt")) {
			// numFmt is the one scalar tag read from formatCode rather than val.
			String value = attributes.getValue("formatCode");
			if (value != null)
				element.setAttribute("numFmt", value);
			return;
		} else if (localName.equalsIgnoreCase("delete")) {
			// Here a null attributes object returns before getValue is called.
			if (attributes == null)
				return;
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("delete", value);
			return;
		} else if (localName.equalsIgnoreCase("txPr")) {
			child = new TxPrHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("majorGridlines")) {
			child = new MajorGridlinesHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("minorGridlines")) {
			child = new MinorGridlinesHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("majorTickMark")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("majorTickMark", value);
			return;
		} else if (localName.equalsIgnoreCase("minorTickMark")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("minorTickMark", value);
			return;
		} else if (localName.equalsIgnoreCase("ticklblpos")) {
			String value = attributes.getValue("val");
			if (value != null)
				element.setAttribute("ticklblpos", value);
			return;
		} else if (localName.equalsIgnoreCase("spPr")) {
			child = new SpPrHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		} else {
			// Any other tag still gets a generic handler, so endElement can attach its result.
			child = new DefaultElementHandler(context);
			child.start(uri, localName, qName, attributes);
			return;
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) {
		element = new ChartAxis();
		// The tag name is fixed to catAx whatever localName the start tag carried.
		element.tagName = "catAx";
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Called only for a child that got a handler; tags stored as attributes end without a call.
		XmlElement xmlElement = child.getElement();
		// A child that produced no element adds nothing.
		if (xmlElement != null)
			element.addChild(localName,xmlElement);
		return;
	}

}
