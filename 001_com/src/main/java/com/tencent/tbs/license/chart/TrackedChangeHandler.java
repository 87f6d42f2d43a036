package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a DeletionMarker with optional id, author and date. Nested del elements are parsed by
 * InsertHandler.
 */
public class TrackedChangeHandler extends BaseElementHandler
{
	public TrackedChangeHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes)
	{
		if (name.equalsIgnoreCase("rPr"))
		{
			child = new RunPropertiesHandler(context);
			child.start(uri, localName, name, attributes);
		} else if (name.equalsIgnoreCase("del"))
		{
			child = new InsertHandler(context);
			child.start(uri, localName, name, attributes);
		} else
		{
			child = new DefaultElementHandler(context);
			child.start(uri, localName, name, attributes);
		}
	}
	
	@Override
	public void startContainer(String uri, String localName, String name,
			Attributes attributes)
	{
		result = new DeletionMarker();
		
		String id = attributes.getValue("id");
		String author = attributes.getValue("author");
		String date = attributes.getValue("date");
		if (id != null) result.setAttribute("id", id);
		if (author != null) result.setAttribute("author", author);
		if (date != null) result.setAttribute("date", date);
	}
	
	@Override
	public void endContainer(String uri, String localName, String name)
	{
		XmlElement child0 = child.finish();
		if (child0 != null)
		{
			if (child0.qName.equalsIgnoreCase("rPr"))
			{
				result.addChild("rPr", child0);
			} else if (name.equalsIgnoreCase("del"))
			{
				result.addChild("del", child0);
			} else
			{
				result.addChild(localName, child0);
			}
		}
	}
}
