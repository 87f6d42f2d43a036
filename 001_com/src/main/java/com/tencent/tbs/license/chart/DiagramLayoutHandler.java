package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Keeps every child element. catLst and styleLbl get their own handlers and anything else gets a
 * DefaultElementHandler, so no child is skipped.
 */
public class DiagramLayoutHandler extends BaseElementHandler
{
    public DiagramLayoutHandler(ParseContext a_context)
    { 
        super(a_context);
    }

    @Override
    public void startElement(String a_uri,
                             String a_localName,
                             String a_qName,
                             Attributes a_attrs)
    {
        if (a_localName.equalsIgnoreCase(("catLst")))
        {
            this.child = new DefaultElementHandler(context, "cat", null);
            this.child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else if (a_localName.equalsIgnoreCase(("styleLbl")))
        {
            this.child = new StyleLabelHandler(context);
            this.child.start(a_uri, a_localName, a_qName, a_attrs);
        }
        else
        {
            this.child = new DefaultElementHandler(context);
            this.child.start(a_uri, a_localName, a_qName, a_attrs);
        }
    }

    @Override
    public void createElement(String a_uri, String a_localName, String a_qName, Attributes a_attrs)
    {
        // The element takes its name and attributes from the start tag.
        element = new XmlElement();
        element.tagName = a_localName;
        readAttributes(a_attrs);
    }

    @Override
    public void endElement(String a_uri, String a_localName, String a_qName)
    {
        // The child is renamed to a_localName before it is added, whatever name its handler gave
        // it. A null result adds nothing.
        XmlElement child = this.child.getElement();
        if (child != null)
        {
            child.tagName = a_localName;
            element.addChild(child);
        }
    }
}
