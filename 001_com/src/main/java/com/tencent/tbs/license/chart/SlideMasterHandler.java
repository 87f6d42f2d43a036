package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

/**
 * Builds a PptSlide node from a slide master element. cSld, sldLayoutIdLst, txStyles and clrMap
 * get their own handlers; any other child goes to DefaultElementHandler so its subtree is still
 * consumed.
 */
public class SlideMasterHandler extends BaseElementHandler {

    public SlideMasterHandler(ParseContext aContext) {
        super(aContext);
    }

    @Override
    public void characters(char[] aChars, int aStart, int aLength) {

    }

    @Override
    public void startElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        // Tag names compare ignoring case. Each child replaces this.child, which endElement reads
        // back.
        if (aLocalName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            this.child = new CommonSlideData2(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
            this.child = new SlideLayoutIdList(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
            this.child = new TextStylesHandler(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
            this.child = new ColorMap(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        } else {
            this.child = new DefaultElementHandler(context);
            this.child.start(aNS, aLocalName, aQName, aAttrs);
        }
    }

    @Override
    public void createElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        this.element = new PptSlide();

        // load the "preserve" attribute from this element
        String preserve = aAttrs.getValue("preserve"); //$NON-NLS-1$
        // The attribute is stored only when present; a missing one leaves no entry rather than an
        // empty value.
        if (preserve != null) this.element.setAttribute("preserve", preserve); //$NON-NLS-1$
    }

    @Override
    public void endElement(String aNS, String aLocalName, String aQName) {
        // attach the finished child element to this node by its tag
        XmlElement child = this.child.getElement();
        // Only the four known tags are attached; a child from DefaultElementHandler or a null
        // result is dropped.
        if (child != null) {
            if (child.tagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                this.element.addChild("cSld", child); //$NON-NLS-1$
            } else if (child.tagName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
                this.element.addChild("sldLayoutIdLst", child); //$NON-NLS-1$
            } else if (child.tagName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
                this.element.addChild("txStyles", child); //$NON-NLS-1$
            } else if (child.tagName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
                this.element.addChild("clrMap", child); //$NON-NLS-1$
            }
        }
    }

}
