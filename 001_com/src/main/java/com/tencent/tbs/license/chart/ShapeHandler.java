package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ShapeHandler extends BaseElementHandler {

    public ShapeHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Every child gets a handler, so endElement always reads one set for this element. Only
        // fillRect has a dedicated handler.
        if(localName.equalsIgnoreCase("fillRect")) {
            child = new FillRectElement(context);
            child.start(uri, localName, qName, attributes);
        } else {
            child = new DefaultElementHandler(context);
            child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        element = new ShapeStore();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement result = child.getElement();
        if(result != null) {
            // Keyed by the localName passed in, so children with the same name share one key.
            element.addChild(localName, result);
        }
    }

    /**
     * Text directly inside the shape is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
