/*
 * Turns one element's attributes into a SlideLayoutId: the unqualified id is stored as id, and the
 * id in namespace ElementType.getNamespace(2) is stored as rId. Child elements and text are
 * ignored.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class RelIdHandler extends BaseElementHandler {
    public RelIdHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new SlideLayoutId();
        String id = attributes.getValue("id");
        String relationshipId = attributes.getValue(ElementType.getNamespace(2), "id");
        // Each attribute is stored only when present, so a missing one leaves no key at all rather
        // than a null value.
        if (id != null) {
            this.element.setAttribute("id", id);
        }

        if (relationshipId != null) {
            this.element.setAttribute("rId", relationshipId);
        }

    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
