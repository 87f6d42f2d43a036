/*
 * Builds a FillProperties element from a fill XML element. startElement picks a handler from the
 * child's tag name, ignoring case, for noFill, solidFill, gradFill, blipFill, pattFill and
 * grpFill, and uses DefaultElementHandler for any other tag. It starts that handler with the same
 * four arguments it received. endElement adds the child's element with no name key, unlike
 * handlers that key children by local name.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class FillHandler extends BaseElementHandler {
    public FillHandler(ParseContext ctx) {
        super(ctx);
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new FillProperties();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if (localName.equalsIgnoreCase("noFill")) {
            this.child = new ChartSeriesHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("solidFill")) {
            this.child = new SolidFillHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("gradFill")) {
            this.child = new GradFillHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("blipFill")) {
            this.child = new BlipFillHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("pattFill")) {
            this.child = new PattFillHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("grpFill")) {
            this.child = new GroupFillHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        } else {
            this.child = new DefaultElementHandler(this.context);
            this.child.start(uri, localName, qName, attributes);
        }

    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // child is whichever handler the latest startElement set. A null element is skipped rather
        // than added.
        XmlElement xe = this.child.getElement();
        if (xe != null) {
            this.element.addChild(xe);
        }
    }

    /**
     * Left empty so that character data between child tags is never collected into the fill.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
