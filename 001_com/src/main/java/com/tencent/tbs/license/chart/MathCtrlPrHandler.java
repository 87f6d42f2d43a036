package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Collects only ctrlPr children. Every other child gets no handler.
 */
public class MathCtrlPrHandler extends BaseElementHandler {

    public MathCtrlPrHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if(localName.equalsIgnoreCase("ctrlPr")) {
            handler = new CtrlPrElementHandler(context);
            handler.enterElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void startBody(String uri, String localName, String qName, Attributes attributes) {
        store = new ElementStore();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement element = handler.getElement();
        if(element != null) {
            if(element.tagName.equalsIgnoreCase("ctrlPr")) {
                // Stored under the fixed key "ctrlPr", whatever casing the tag had in the source.
                store.putElement("ctrlPr", element);
            }
        }
    }
}
