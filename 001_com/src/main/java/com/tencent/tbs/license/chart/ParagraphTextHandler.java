package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class ParagraphTextHandler extends BaseElementHandler {

    public ParagraphTextHandler(ParseContext aContext) {
        super(aContext);
    }

    /**
     * A SAX parser may split one text node over several characters calls, so chunks are appended;
     * the first chunk replaces the initial null.
     */
    @Override
    public void characters(char[] aChars, int aStart, int aLength) {
        String text = new String(aChars, aStart, aLength);

        if (m_Node.m_Text == null) m_Node.m_Text = text.toString();
        else {
            m_Node.m_Text += text;
        }
    }

    @Override
    public void startNode(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        m_Node = new RunNode();
    }

    @Override
    public void endNode(String aNS, String aLocalName, String aQName) {
    }

    @Override
    public void startElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {

    }

}
