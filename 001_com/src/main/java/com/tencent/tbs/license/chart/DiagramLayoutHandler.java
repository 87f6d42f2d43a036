/*
 * Builds an XmlElement named after the element and carrying its attributes, then adds each direct
 * child. The handler for a child is picked by name: catLst goes to a DefaultElementHandler given
 * "cat", styleLbl goes to StyleLabelHandler, and anything else goes to a plain
 * DefaultElementHandler.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class DiagramLayoutHandler extends BaseElementHandler
{
    public DiagramLayoutHandler(ParseContext context)
    { 
        super(context);
    }

    @Override
    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes attributes)
    {
        // The match ignores case, so "CATLST" also goes to the "cat" handler.
        if (localName.equalsIgnoreCase("catLst"))
        {
            this.child = new DefaultElementHandler(context, "cat", null);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("styleLbl"))
        {
            this.child = new StyleLabelHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else
        {
            // No name falls through unhandled, so every child gets a handler and this.child is
            // always set from the latest child when endElement runs.
            this.child = new DefaultElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes)
    {
        element = new XmlElement();
        element.tagName = localName;
        readAttributes(attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        // The child is renamed to localName before it is added, whatever name its handler gave
        // it. A null result adds nothing.
        XmlElement childElement = this.child.getElement();
        if (childElement != null)
        {
            childElement.tagName = localName;
            element.addChild(childElement);
        }
    }
}
