/*
 * Builds a ShapeStore from the children of one element: fillRect is parsed with FillRectHandler,
 * every other child with a default handler, and each built child is stored under its tag name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class StretchHandler extends BaseElementHandler {

    public StretchHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if(localName.equalsIgnoreCase("fillRect")) {
            this.child = new FillRectHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else {
            this.child = new DefaultElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new ShapeStore();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement childElement = this.child.getElement();
        if(childElement != null) {
            // The key is the end tag's local name, and a child whose handler built nothing is
            // skipped.
            this.element.addChild(localName, childElement);
        }
    }

    /**
     * Text inside this element is ignored.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
