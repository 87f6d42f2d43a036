package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class RunTextHandler extends BaseElementHandler {

    public RunTextHandler(ParseContext aContext) {
        super(aContext);
    }

    /**
     * One run of text can arrive in several characters calls, so each chunk is appended; m_Text
     * stays null until the first chunk.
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
    public void startElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {

    }

    @Override
    public void endNode(String aNS, String aLocalName, String aQName) {
    }

    @Override
    public void startNode(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        m_Node = new ParagraphNode();
    }

}
