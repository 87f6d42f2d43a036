/*
 * Builds an untagged element from a fill subtree: solidFill children go to SolidFillHandler and
 * all others to DefaultElementHandler, and each non-null child element is attached under its local
 * name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class FillHandler2 extends BaseElementHandler
{
	
	public FillHandler2(ParseContext context)
	{
		super(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) 
	{
		if (localName.equalsIgnoreCase("solidFill"))
			child = new SolidFillHandler(context);
		else
			child = new DefaultElementHandler(context);
		
		// Both branches share this call, so whichever handler was chosen starts with the same tag
		// and attributes.
		child.start(uri, localName, qName, attributes);
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) 
	{
		element = new XmlElement();
	}

	@Override
	public void endElement(String uri, String localName, String qName) 
	{
		XmlElement childElement = child.getElement();
		if (childElement != null)
			element.addChild(localName, childElement);
	}

}
