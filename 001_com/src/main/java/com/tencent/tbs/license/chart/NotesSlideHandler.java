package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a SlideElement from a notes element. cSld, clrMapOvr and nested notes get their own
 * handlers; others go to DefaultElementHandler.
 */
public class NotesSlideHandler extends BaseElementHandler {

    public NotesSlideHandler(ParseContext aContext) {
        super(aContext);
    }

    @Override
    public void characters(char[] aChars, int aStart, int aLength) {
    }

    @Override
    public void startElement(String aNS, String aLocalName, String aQName, Attributes aAttrs) {
        // A nested notes element gets its own NotesSlideHandler, so its subtree becomes a separate
        // SlideElement.
        if (aLocalName.equalsIgnoreCase("notes")) { //$NON-NLS-1$
            this.child = new NotesSlideHandler(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        }
        else if (aLocalName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            this.child = new CommonSlideData2(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        }
        else if (aLocalName.equalsIgnoreCase("clrMapOvr")) { //$NON-NLS-1$
            this.child = new ColorMapOverride(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        }
        else {
            this.child = new DefaultElementHandler(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        }
    }

    @Override
    public void createElement(String aNS, String aLocalName, String aQName, Attributes aAttrs) {
        this.element = new SlideElement();

        // load the "name" and "showMasterSp" attributes from this element
        String name = aAttrs.getValue("name"); //$NON-NLS-1$
        if (name != null) this.element.setAttribute("name", name); //$NON-NLS-1$

        String showMasterSp = aAttrs.getValue("showMasterSp"); //$NON-NLS-1$
        if (showMasterSp != null) this.element.setAttribute("showMasterSp", showMasterSp); //$NON-NLS-1$
    }

    @Override
    public void endElement(String aNS, String aLocalName, String aQName) {
        // A null child is skipped. cSld is stored under "cSld"; every other child is stored under
        // this call's aLocalName rather than under the child's own tag, unlike SlideMasterHandler.
        XmlElement child = this.child.getElement();
        if (child != null) {
            if (child.tagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                this.element.addChild("cSld", child); //$NON-NLS-1$
            }
            else {
                this.element.addChild(aLocalName, child);
            }
        }
    }

}
