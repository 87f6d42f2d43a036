/*
 * Builds a DeletionMarker from an element's id, author and date attributes and from its children.
 * rPr goes to RunPropertiesHandler, nested del elements to InsertHandler, and anything else to
 * DefaultElementHandler.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class TrackedChangeHandler extends BaseElementHandler
{
	public TrackedChangeHandler(ParseContext context)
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
		} else if (localName.equalsIgnoreCase("del"))
		{
			// A nested del is parsed by InsertHandler, so its element is an InsertionMarker rather
			// than a DeletionMarker.
			child = new InsertHandler(context);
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
		element = new DeletionMarker();
		
		String id = attributes.getValue("id");
		String author = attributes.getValue("author");
		String date = attributes.getValue("date");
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
			// The rPr test checks the child's tagName, while the del test checks localName. A del
			// in any letter case, such as "DEL", is therefore stored under the exact key "del".
			if (childElement.tagName.equalsIgnoreCase("rPr"))
			{
				element.addChild("rPr", childElement);
			} else if (localName.equalsIgnoreCase("del"))
			{
				element.addChild("del", childElement);
			} else
			{
				element.addChild(localName, childElement);
			}
		}
	}
}
