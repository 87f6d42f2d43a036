package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * <p> used for shape body handler
 */
class ShapeBodyHandler extends BaseElementHandler {
	
	public ShapeBodyHandler(ParseContext ctx) {
		super(ctx);
	}
	
	/**
	 * Only txBody gets a specific handler. Every other child tag goes to DefaultElementHandler, so
	 * each child has a handler.
	 */
	@Override
	public void startChild(String uri, String localName,
			String qname, Attributes attributes) {
		if(localName.equalsIgnoreCase("txBody")) {
			childHandler = new TxBodyHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}else {
			childHandler = new com.tencent.tbs.license.chart.DefaultElementHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
	
	}

	@Override
	public void createElement(String uri, String localName,
			String qname, Attributes attributes) {
		element = new XmlElement();
	}

	/**
	 * Null child elements are skipped, and the others are stored under the tag's local name.
	 */
	@Override
	public void endChild(String uri, String localName, String qname) {
		XmlElement child = childHandler.getElement();
		if(child == null)
			return;
		element.putChild(localName,child);		
	}

}
