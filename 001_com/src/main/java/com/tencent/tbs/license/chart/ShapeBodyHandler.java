/*
 * Builds a ShapeElement: a txBody child tag gets a TxBodyHandler and every other tag gets a
 * DefaultElementHandler. On each end, the child handler's element is added under the closing tag's
 * local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * <p> used for shape body handler
 */
class ShapeBodyHandler extends BaseElementHandler {
	
	public ShapeBodyHandler(ParseContext ctx) {
		super(ctx);
	}
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("txBody")) {
			this.child = new TxBodyHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}else {
			this.child = new DefaultElementHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
	
	}

	@Override
	public void createElement(String uri, String localName,
			String qName, Attributes attributes) {
		element = new ShapeElement();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement childElement = this.child.getElement();
		// A null result from the child handler is skipped, so nothing is stored under that name.
		if(childElement == null)
			return;
		element.addChild(localName,childElement);		
	}

}
