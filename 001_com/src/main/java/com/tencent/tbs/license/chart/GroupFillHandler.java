/*
 * Builds an ElementMap from a group fill element. Every child tag, whatever its name, is read by a
 * DefaultElementHandler and, when it yields an element, stored under its local name. Text content
 * is ignored.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class GroupFillHandler extends BaseElementHandler {
    public GroupFillHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new ElementMap();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.child = new DefaultElementHandler(this.context);
        this.child.start(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // A null element leaves the map unchanged.
        XmlElement xe = this.child.getElement();
        if (xe != null) {
            this.element.addChild(localName, xe);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
