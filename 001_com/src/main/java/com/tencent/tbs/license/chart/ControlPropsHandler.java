/*
 * Collects ctrlPr children into a PropertyMap. startElement gives ctrlPr a CtrlPrElementHandler,
 * and endElement adds that child's element under the fixed key ctrlPr.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ControlPropsHandler extends BaseElementHandler {
    public ControlPropsHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new PropertyMap();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Only ctrlPr starts a child handler. Any other element gets none and is skipped.
        if (localName.equalsIgnoreCase("ctrlPr")) {
            this.child = new CtrlPrElementHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        XmlElement result = this.child.getElement();
        // The tag name is checked again, so an element whose tagName is not ctrlPr is never added,
        // whichever handler produced it.
        if (result != null && result.tagName.equalsIgnoreCase("ctrlPr")) {
            this.element.addChild("ctrlPr", result);
        }
    }
}
