package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects each direct child's element into an ElementMap keyed by the child's local name. Text
 * directly inside this element is ignored.
 */
public class ElementHandler
	extends BaseElementHandler
{
	public ElementHandler(ParseContext context)
	{
		super(context);
	}
	
	@Override
	public void startChild(String uri, String name, String raw, final Attributes attrs)
	{
		childHandler = new DefaultElementHandler(context);
		childHandler.handleStartElement(uri, name, raw, attrs);
	}
	
	@Override
	public void characters(char[] buf, int offset, int len)
	{
	}

	@Override
	public void endChild(String uri, String name, String raw)
	{
		// Children that produce no element are left out of the map.
		XmlElement e = childHandler.getElement();
		if (e != null)
			result.put(name, e);
	}
	
	@Override
	public void startElement(String uri, String name, String raw, Attributes attrs)
	{
		result = new ElementMap();
	}
}
