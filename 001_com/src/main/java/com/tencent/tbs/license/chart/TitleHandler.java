package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * <title> handler
 */
public class TitleHandler extends BaseElementHandler {
	public TitleHandler(ParseContext ctx) {
		super(ctx);
	}

	@Override
	public void startChild(String uri, String localName,
			String qname, Attributes attributes) {
		if(localName.equalsIgnoreCase("tx")) {
			childHandler = new TxHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("overlay")) {
			// Overlay is read as an attribute only and starts no child handler. A missing val
			// leaves the title unchanged.
			String s = attributes.getValue("val");
			if(s != null)
				element.setAttribute("overlay", s);
		}
		else if(localName.equalsIgnoreCase("layout")) {
			childHandler = new LayoutHandler(context);
			childHandler.start(uri, localName, qname, attributes);			
		}
		else if(localName.equalsIgnoreCase("spPr")) {
			childHandler = new SpPrHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else if(localName.equalsIgnoreCase("txPr")) {
			childHandler = new TxPrHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
		else {
			// Unlisted tags still get a handler, so every tag except overlay has one.
			childHandler = new DefaultElementHandler(context);
			childHandler.start(uri, localName, qname, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName,
			String qname, Attributes attributes) {
		element = new TitleElement();
	}

	@Override
	public void endChild(String uri, String localName, String qname) {
		// Children are stored under the tag's local name, and null elements are skipped.
		XmlElement child = childHandler.getElement();
		if(child != null)
			element.putChild(localName, child);	
	}

	/**
	 * Text placed directly inside the title is dropped.
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
	}
	
}
