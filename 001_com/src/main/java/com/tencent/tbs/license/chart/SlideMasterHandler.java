/*
 * Builds a PptSlide from one element and its attributes. It hands each child element to a handler
 * chosen by tag, then attaches the finished child under a fixed key when that child ends.
 * createElement has to run before the child events, because both callbacks write into
 * this.element. endElement reads back whatever handler startElement last stored in this.child.
 */
package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class SlideMasterHandler extends BaseElementHandler {

    public SlideMasterHandler(ParseContext context) {
        super(context);
    }

    @Override
    public void characters(char[] ch, int start, int length) {

    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        // Tag names compare ignoring case. Each child replaces this.child, which endElement reads
        // back.
        if (localName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            this.child = new CommonSlideDataHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
            this.child = new SlideLayoutIdListHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
            this.child = new TextStylesHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else if (localName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
            this.child = new ColorMapHandler(context);
            this.child.start(uri, localName, qName, attributes);
        } else {
            // Unrecognized children are still consumed by a default handler, but endElement has no
            // branch for them, so their elements are dropped.
            this.child = new DefaultElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName,
            Attributes attributes) {
        // Only the preserve attribute is copied; other attributes of this element are ignored.
        this.element = new PptSlide();

        // load the "preserve" attribute from this element
        String preserve = attributes.getValue("preserve"); //$NON-NLS-1$
        if (preserve != null) this.element.setAttribute("preserve", preserve); //$NON-NLS-1$
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // attach the finished child element to this node by its tag
        XmlElement childElement = this.child.getElement();
        if (childElement != null) {
            // The stored key is the fixed spelling, whatever case the document used; for example,
            // a child tagged CSLD is stored under "cSld".
            if (childElement.tagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                this.element.addChild("cSld", childElement); //$NON-NLS-1$
            } else if (childElement.tagName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
                this.element.addChild("sldLayoutIdLst", childElement); //$NON-NLS-1$
            } else if (childElement.tagName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
                this.element.addChild("txStyles", childElement); //$NON-NLS-1$
            } else if (childElement.tagName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
                this.element.addChild("clrMap", childElement); //$NON-NLS-1$
            }
        }
    }

}
