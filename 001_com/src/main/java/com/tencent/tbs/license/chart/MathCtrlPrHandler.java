/*
 * Builds a PropertyMap that keeps the ctrlPr child, as parsed by CtrlPrElementHandler, under the
 * key ctrlPr.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class MathCtrlPrHandler extends BaseElementHandler {

    public MathCtrlPrHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Only a ctrlPr tag starts a child handler; no other tag gets one.
        if(localName.equalsIgnoreCase("ctrlPr")) {
            this.child = new CtrlPrElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new PropertyMap();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement result = this.child.getElement();
        if(result != null) {
            // The child's own tag name is checked again, so only a ctrlPr result is stored.
            if(result.tagName.equalsIgnoreCase("ctrlPr")) {
                this.element.addChild("ctrlPr", result);
            }
        }
    }
}
