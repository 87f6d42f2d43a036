package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a SlideElement from a notes element. cSld, clrMapOvr and nested notes get their own
 * handlers; others go to DefaultElementHandler.
 */
public class NotesSlideHandler extends BaseElementHandler {

    public NotesSlideHandler(ParseContext context) {
        super(context);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // A nested notes element gets its own NotesSlideHandler, so its subtree becomes a separate
        // SlideElement.
        if (localName.equalsIgnoreCase("notes")) { //$NON-NLS-1$
            this.child = new NotesSlideHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            this.child = new CommonSlideDataHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else if (localName.equalsIgnoreCase("clrMapOvr")) { //$NON-NLS-1$
            this.child = new ColorMapOverrideHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
        else {
            this.child = new DefaultElementHandler(context);
            this.child.start(uri, localName, qName, attributes);
        }
    }

    @Override
    public void createElement(String uri, String localName, String qName, Attributes attributes) {
        this.element = new SlideElement();

        // load the "name" and "showMasterSp" attributes from this element
        String name = attributes.getValue("name"); //$NON-NLS-1$
        if (name != null) this.element.setAttribute("name", name); //$NON-NLS-1$

        String showMasterSp = attributes.getValue("showMasterSp"); //$NON-NLS-1$
        if (showMasterSp != null) this.element.setAttribute("showMasterSp", showMasterSp); //$NON-NLS-1$
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // A null child is skipped. cSld is stored under "cSld"; every other child is stored under
        // this call's localName rather than under the child's own tag, unlike SlideMasterHandler.
        XmlElement childElement = this.child.getElement();
        if (childElement != null) {
            if (childElement.tagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                this.element.addChild("cSld", childElement); //$NON-NLS-1$
            }
            else {
                this.element.addChild(localName, childElement);
            }
        }
    }

}
