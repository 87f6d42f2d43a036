/*
 * Builds a ChartTitle from its child tags: tx, layout, spPr and txPr each get their own handler,
 * and overlay copies its val attribute onto the title. Any other tag goes to a
 * DefaultElementHandler. On each end, a non-null element from the current child handler is added
 * under the closing tag's local name. Character data directly inside the title is ignored.
 */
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
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) {
		if(localName.equalsIgnoreCase("tx")) {
			this.child = new TxHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("overlay")) {
			// When val is absent the title gets no overlay attribute, and overlay starts no child
			// handler either way.
			String val = attributes.getValue("val");
			if(val != null)
				element.setAttribute("overlay", val);
		}
		else if(localName.equalsIgnoreCase("layout")) {
			this.child = new LayoutHandler(context);
			this.child.start(uri, localName, qName, attributes);			
		}
		else if(localName.equalsIgnoreCase("spPr")) {
			this.child = new SpPrHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else if(localName.equalsIgnoreCase("txPr")) {
			this.child = new TxPrHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
		else {
			this.child = new DefaultElementHandler(context);
			this.child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName,
			String qName, Attributes attributes) {
		element = new ChartTitle();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		XmlElement childElement = this.child.getElement();
		if(childElement != null)
			element.addChild(localName, childElement);	
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
	
}
