/*
 * Builds a plain XmlElement tagged minorGridlines. An spPr child is read with SpPrHandler and any
 * other child with DefaultElementHandler, and each child's element, when not null, is stored under
 * the child's local name. Text content is dropped.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class MinorGridlinesHandler extends BaseElementHandler {
    public MinorGridlinesHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new XmlElement();
        // The tag name is fixed here instead of taken from localName, so the element is always
        // named minorGridlines whatever the case of the opening tag.
        this.element.tagName = "minorGridlines";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("spPr")) {
            this.child = new SpPrHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else {
            this.child = new DefaultElementHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement xe = this.child.getElement();
        if (xe != null) {
            this.element.addChild(localName, xe);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
