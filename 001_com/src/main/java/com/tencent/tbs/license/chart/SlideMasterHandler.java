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
        // Tag names compare ignoring case. Each child replaces m_ChildHandler, which endNode reads
        // back.
        if (aLocalName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            m_ChildHandler = new CommonSlideData2(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
            m_ChildHandler = new SlideLayoutIdList(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
            m_ChildHandler = new TextStyles(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        } else if (aLocalName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
            m_ChildHandler = new ColorMap(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        } else {
            m_ChildHandler = new DefaultElementHandler(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        }
    }

    @Override
    public void startNode(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        m_Node = new PptSlide();

        // load the "preserve" attribute from this element
        String preserve = aAttrs.getValue("preserve"); //$NON-NLS-1$
        // The attribute is stored only when present; a missing one leaves no entry rather than an
        // empty value.
        if (preserve != null) m_Node.putAttribute("preserve", preserve); //$NON-NLS-1$
    }

    @Override
    public void endNode(String aNS, String aLocalName, String aQName) {
        // attach the finished child element to this node by its tag
        XmlElement child = m_ChildHandler.finishNode();
        // Only the four known tags are attached; a child from DefaultElementHandler or a null
        // result is dropped.
        if (child != null) {
            if (child.m_TagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                m_Node.putElement("cSld", child); //$NON-NLS-1$
            } else if (child.m_TagName.equalsIgnoreCase("sldLayoutIdLst")) { //$NON-NLS-1$
                m_Node.putElement("sldLayoutIdLst", child); //$NON-NLS-1$
            } else if (child.m_TagName.equalsIgnoreCase("txStyles")) { //$NON-NLS-1$
                m_Node.putElement("txStyles", child); //$NON-NLS-1$
            } else if (child.m_TagName.equalsIgnoreCase("clrMap")) { //$NON-NLS-1$
                m_Node.putElement("clrMap", child); //$NON-NLS-1$
            }
        }
    }

}
