package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Same dispatch as CatAxisHandler, but the model is a CatAxisNodeAlt. Both classes must be kept in
 * step when tags are added.
 */
class CatAxisDefaultHandler extends BaseElementHandler {

	public CatAxisDefaultHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void handleCharacters(char ac[], int i, int j) {
	}

	@Override
	public void handleStartElement(String s, final String localName,
			String qName, Attributes attributes) {
		if (localName.equalsIgnoreCase("title")) {
			child = new TitleHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("axId")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("axId", s1);
			return;
		} else if (localName.equalsIgnoreCase("crossAx")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("crossAx", s1);
			return;
		} else if (localName.equalsIgnoreCase("axPos")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("axPos", s1);
			return;
		} else if (localName.equalsIgnoreCase("tickLblSkip")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("tickLblSkip", s1);
			return;
		} else if (localName.equalsIgnoreCase("numFmt")) {
			String s1 = attributes.getValue("formatCode");
			if (s1 != null)
				model.addAttribute("numFmt", s1);
			return;
		} else if (localName.equalsIgnoreCase("delete")) {
			// Only this branch tests for null attributes.
			if (attributes == null)
				return;
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("delete", s1);
			return;
		} else if (localName.equalsIgnoreCase("txPr")) {
			child = new TxPrHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("majorGridlines")) {
			child = new MajorGridlinesHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("minorGridlines")) {
			child = new MinorGridlinesHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		} else if (localName.equalsIgnoreCase("majorTickMark")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("majorTickMark", s1);
			return;
		} else if (localName.equalsIgnoreCase("minorTickMark")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("minorTickMark", s1);
			return;
		} else if (localName.equalsIgnoreCase("ticklblpos")) {
			String s1 = attributes.getValue("val");
			if (s1 != null)
				model.addAttribute("ticklblpos", s1);
			return;
		} else if (localName.equalsIgnoreCase("spPr")) {
			child = new SpPrHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		} else {
			// Unknown children are kept through the generic handler.
			child = new DefaultElementHandler(context);
			child.beginElement(s, localName, qName, attributes);
			return;
		}
	}

	@Override
	public void initElement(String s, String localName, String s2,
			Attributes attributes) {
		model = new CatAxisNodeAlt();
		model.name = "catAx";
	}

	@Override
	public void finishElement(String s, String localName, String s2) {
		// Relies on the child set by the latest nested start tag. It can be stale when the last
		// tag was stored as an attribute.
		XmlElement xmlElement = child.getResult();
		if (xmlElement != null)
			model.addChild(localName,xmlElement);
		return;
	}

}
