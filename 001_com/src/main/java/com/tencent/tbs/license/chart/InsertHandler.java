/*
 * Builds an InsertionMarker from an element's attributes and children. rPr children are parsed by
 * RunPropertiesHandler and the rest by DefaultElementHandler, and finished children are attached
 * in endElement.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class InsertHandler extends BaseElementHandler
{
	public InsertHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		if (localName.equalsIgnoreCase("rPr"))
		{
			child = new RunPropertiesHandler(context);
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
		element = new InsertionMarker();
		
		String id = attributes.getValue("id");
		String author = attributes.getValue("author");
		String date = attributes.getValue("date");
		// Only attributes present on the tag are copied, so a tag with no author attribute leaves
		// no author entry rather than a null one.
		if (id != null) element.setAttribute("id", id);
		if (author != null) element.setAttribute("author", author);
		if (date != null) element.setAttribute("date", date);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		XmlElement childElement = child.getElement();
		if (childElement != null)
		{
			// A child whose tagName matches rPr in any letter case is filed under the exact key
			// "rPr"; every other child goes under localName.
			if (childElement.tagName.equalsIgnoreCase("rPr"))
			{
				element.addChild("rPr", childElement);
			} else
			{
				element.addChild(localName, childElement);
			}
		}
	}
}
