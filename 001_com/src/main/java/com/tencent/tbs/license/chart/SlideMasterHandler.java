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
        // Tag names compare ignoring case. Each child replaces child, which endNode reads
        // back.
        if (aLocalName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            child = new CommonSlideData2(context);
            child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
            child = new SlideLayoutIdList(context);
            child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
            child = new TextStylesHandler(context);
            child.start(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
            child = new ColorMap(context);
            child.start(aNS, aLocalName, aQName, aAttrs);
        } else {
            child = new DefaultElementHandler(context);
            child.start(aNS, aLocalName, aQName, aAttrs);
        }
    }

    @Override
    public void createElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        element = new PptSlide();

        // load the "preserve" attribute from this element
        String preserve = aAttrs.getValue("preserve"); //$NON-NLS-1$
        // The attribute is stored only when present; a missing one leaves no entry rather than an
        // empty value.
        if (preserve != null) element.setAttribute("preserve", preserve); //$NON-NLS-1$
    }

    @Override
    public void endElement(String aNS, String aLocalName, String aQName) {
        // attach the finished child element to this node by its tag
        XmlElement result = child.getElement();
        // Only the four known tags are attached; a child from DefaultElementHandler or a null
        // result is dropped.
        if (result != null) {
            if (result.tagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                element.addChild("cSld", result); //$NON-NLS-1$
            } else if (result.tagName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
                element.addChild("sldLayoutIdLst", result); //$NON-NLS-1$
            } else if (result.tagName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
                element.addChild("txStyles", result); //$NON-NLS-1$
            } else if (result.tagName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
                element.addChild("clrMap", result); //$NON-NLS-1$
            }
        }
    }

}
