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

        if (this.element.text == null) this.element.text = text.toString();
        else {
            this.element.text += text;
        }
    }

    @Override
    public void createElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        this.element = new TextElement();
    }

    @Override
    public void endElement(String aNS, String aLocalName, String aQName) {
    }

    @Override
    public void startElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {

    }

}
