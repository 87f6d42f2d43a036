package com.tencent.tbs.license.chart;

import org.xml.sax.Attributes;

public class RunTextHandler extends BaseElementHandler {

    public RunTextHandler(ParseContext aContext) {
        super(aContext);
    }

    /**
     * One run of text can arrive in several characters calls, so each chunk is appended; text
     * stays null until the first chunk.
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
    public void startElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {

    }

    @Override
    public void endElement(String aNS, String aLocalName, String aQName) {
    }

    @Override
    public void createElement(String aNS, String aLocalName, String aQName,
            Attributes aAttrs) {
        this.element = new TextElement();
    }

}
