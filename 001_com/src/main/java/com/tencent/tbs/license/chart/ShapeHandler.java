package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ShapeHandler extends ShapeHandlerBase {

    public ShapeHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Every child gets a handler, so endElement always reads one set for this element. Only
        // fillRect has a dedicated handler.
        if(localName.equalsIgnoreCase("fillRect")) {
            handler = new FillRectElement(context);
            handler.enterElement(uri, localName, qName, attributes);
        } else {
            handler = new DefaultElementHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void startBody(String uri, String localName, String qName, Attributes attributes) {
        store = new ShapeStore();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement element = handler.getElement();
        if(element != null) {
            // Keyed by the localName passed in, so children with the same name share one key.
            store.putElement(localName, element);
        }
    }

    /**
     * Text directly inside the shape is dropped.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
