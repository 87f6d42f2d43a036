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
            m_ChildHandler = new NotesSlideHandler(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        }
        else if (aLocalName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
            m_ChildHandler = new CommonSlideData2(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        }
        else if (aLocalName.equalsIgnoreCase("clrMapOvr")) { //$NON-NLS-1$
            m_ChildHandler = new ColorMapOverride(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        }
        else {
            m_ChildHandler = new DefaultElementHandler(m_Context);
            m_ChildHandler.startChild(aNS, aLocalName, aQName, aAttrs);
        }
    }

    @Override
    public void startNode(String aNS, String aLocalName, String aQName, Attributes aAttrs) {
        m_Node = new SlideElement();

        // load the "name" and "showMasterSp" attributes from this element
        String name = aAttrs.getValue("name"); //$NON-NLS-1$
        if (name != null) m_Node.putAttribute("name", name); //$NON-NLS-1$

        String showMasterSp = aAttrs.getValue("showMasterSp"); //$NON-NLS-1$
        if (showMasterSp != null) m_Node.putAttribute("showMasterSp", showMasterSp); //$NON-NLS-1$
    }

    @Override
    public void endNode(String aNS, String aLocalName, String aQName) {
        // A null child is skipped. cSld is stored under "cSld"; every other child is stored under
        // this call's aLocalName rather than under the child's own tag, unlike SlideMasterHandler.
        XmlElement child = m_ChildHandler.finishNode();
        if (child != null) {
            if (child.m_TagName.equalsIgnoreCase("cSld")) { //$NON-NLS-1$
                m_Node.putElement("cSld", child); //$NON-NLS-1$
            }
            else {
                m_Node.putElement(aLocalName, child);
            }
        }
    }

}
