/*
 * Builds a ColorProperties element from a colour XML element by picking a child handler from each
 * child's tag name, compared ignoring case. Six known colour tags get their own handlers, and any
 * other tag gets a DefaultElementHandler. When a child ends, its element, if any, is stored under
 * that child's local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ColorHandler extends BaseElementHandler {
    public ColorHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new ColorProperties();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("scrgbClr")) {
            this.child = new ScRgbColorHandler(this.context);
        } else if (localName.equalsIgnoreCase("srgbClr")) {
            this.child = new SrgbColorHandler(this.context);
        } else if (localName.equalsIgnoreCase("hslClr")) {
            this.child = new HslColorHandler(this.context);
        } else if (localName.equalsIgnoreCase("sysClr")) {
            this.child = new SysColorHandler(this.context);
        } else if (localName.equalsIgnoreCase("schemeClr")) {
            this.child = new SchemeColorHandler(this.context);
        } else if (localName.equalsIgnoreCase("prstClr")) {
            this.child = new PrstColorHandler(this.context);
        } else {
            this.child = new DefaultElementHandler(this.context);
        }

        this.child.start(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // child is the handler set by the latest startElement. A null element means the child
        // produced nothing, and nothing is added.
        XmlElement xe = this.child.getElement();
        if (xe != null) {
            this.element.addChild(localName, xe);
        }

    }
}
