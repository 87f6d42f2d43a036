/*
 * Collects child elements into an ElementMap: createElement makes the map, each startElement hands
 * the tag to a fresh DefaultElementHandler, and endElement files that handler's element under the
 * tag's local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ElementHandler
	extends BaseElementHandler
{
	public ElementHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, final Attributes attributes)
	{
		// A new handler for each start tag, so each child is built on its own.
		this.child = new DefaultElementHandler(context);
		this.child.start(uri, localName, qName, attributes);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	{
	}

	@Override
	public void endElement(String uri, String localName, String qName)
	{
		XmlElement e = this.child.getElement();
		// A child that built no element is dropped and adds no key.
		if (e != null)
			element.addChild(localName, e);
	}
	
	@Override
	public void createElement(String uri, String localName, String qName, Attributes attributes)
	{
		element = new ElementMap();
	}
}
