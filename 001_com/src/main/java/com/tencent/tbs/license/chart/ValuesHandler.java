/*
 * Builds a PointList from a values element. Each pt child becomes a PointElement right in
 * startElement, gets its tag name and attributes copied in, and is added at once. Any other child
 * is read by DefaultElementHandler and added in endElement when it yields an element.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ValuesHandler extends BaseElementHandler {
    public ValuesHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new PointList();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("pt")) {
            XmlElement xe = new PointElement();
            xe.tagName = localName;
            BaseElementHandler.readAttributes(xe, attributes);
            this.element.addChild(xe);
        } else {
            this.child = new DefaultElementHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement xe = this.child.getElement();
        if (xe != null) {
            this.element.addChild(xe);
        }
    }
}
