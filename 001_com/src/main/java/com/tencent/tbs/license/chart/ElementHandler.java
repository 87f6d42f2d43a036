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
	public void startElement(String uri, String name, String raw, final Attributes attrs)
	{
		this.child = new DefaultElementHandler(context);
		this.child.start(uri, name, raw, attrs);
	}
	
	@Override
	public void characters(char[] buf, int offset, int len)
	{
	}

	@Override
	public void endElement(String uri, String name, String raw)
	{
		// Children that produce no element are left out of the map.
		XmlElement e = this.child.getElement();
		if (e != null)
			element.addChild(name, e);
	}
	
	@Override
	public void createElement(String uri, String name, String raw, Attributes attrs)
	{
		element = new ElementMap();
	}
}
