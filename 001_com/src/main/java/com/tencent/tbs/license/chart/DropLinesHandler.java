/*
 * Builds an element tagged "dropLines" from an XML subtree. spPr children go to SpPrHandler and
 * every other child to DefaultElementHandler, and each finished child element is attached under
 * the local name passed to endElement.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class DropLinesHandler extends BaseElementHandler
{
	
	public DropLinesHandler(ParseContext context)
	{
		super(context);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) 
	{
		if (localName.equalsIgnoreCase("spPr"))
		{
			child = new SpPrHandler(context);
			child.start(uri, localName, qName, attributes);
		} else
		{
			child = new DefaultElementHandler(context);
			child.start(uri, localName, qName, attributes);
		}
	}

	@Override
	public void createElement(String uri, String localName, String qName,
			Attributes attributes) 
	{
		element = new XmlElement();
		element.tagName = "dropLines";
	}

	@Override
	public void endElement(String uri, String localName, String qName) 
	{
		// child is the handler made by the latest startElement call; a null element from it is
		// skipped.
		XmlElement childElement = child.getElement();
		if (childElement != null)
			element.addChild(localName, childElement);
	}

	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// character data is ignored
	}
}
