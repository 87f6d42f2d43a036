/*
 * FillParser is a SAX handler for a fill-properties element: it creates a FillProperties element
 * and, for each child element, picks a handler by the child's local name, ignoring case.
 * Unrecognised children go to DefaultElementHandler. When a child ends, its parsed element is
 * attached to the FillProperties under that child's name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class FillParser extends ElementHandler {

	public FillParser(ParseContext context) {
		super(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
				  Attributes attributes) {
		if (localName.equalsIgnoreCase("noFill")) {
			// Each branch replaces this.child, so only the most recently started child is seen by
			// endElement.
			this.child = new ChartSeriesHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("solidFill")) {
			this.child = new SolidFillHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("gradFill")) {
			this.child = new GradFillHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("blipFill")) {
			this.child = new BlipFillHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("pattFill")) {
			this.child = new PattFillHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else if (localName.equalsIgnoreCase("grpFill")) {
			this.child = new GroupFillHandler(context);
			this.child.start(uri, localName, qName, attributes);
		} else { // default handler
			this.child = new DefaultElementHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
				  Attributes attributes) {
		this.element = new FillProperties();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Child element finished, store its parsed element under its name.
		XmlElement elem = this.child.getElement();
		if (elem != null) {
			// A child whose handler produced no element is dropped rather than stored as null.
			this.element.addChild(localName, elem);
		}
	}

}
